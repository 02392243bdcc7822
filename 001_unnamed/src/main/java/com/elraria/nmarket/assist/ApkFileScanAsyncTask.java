/*
 * Scans folders for APK files on a background thread and reports each one it can read.
 * doInBackground walks each given path recursively through scanDirectory. For every .apk the
 * package manager can parse, scanDirectory builds a LocalFileInfo, adds it to the results list and
 * publishes it. onProgressUpdate then hands each entry to the listener's onFileScanned on the UI
 * thread, and onPostExecute passes the whole list to onScanCompleted. The results list is created
 * anew on each doInBackground run and is shared by these callbacks.
 */
package com.elraria.nmarket.assist;

import android.content.pm.PackageInfo;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.elraria.nmarket.application.ElrariaMarketApp;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.AppListHelper;
import unnamed.LocalFileInfoCreator;
import unnamed.ScanResultListener;
import unnamed.PackageUtils;

public final class ApkFileScanAsyncTask extends AsyncTask {

    private List paths; //要扫描的路径
    private List results; //结果列表
    private ScanResultListener listener; //扫描回调接口
	
    /**
     * Returns 0 when the given version code is higher than the installed one, 1 when they are
     * equal and 2 when it is lower. For example, 5 against an installed 3 gives 0, against 5 gives
     * 1, and against 7 gives 2.
     */
    public static int compareVersion(int versionCode, String pkg) {
        int code = PackageUtils.getInstalledVersionCode(pkg);
        return versionCode <= code ? versionCode != code ? 2 : 1 : 0;
    }

    private int scanDirectory(String path) { //扫描目录
        int totals = 0;
        // listFiles returns null for a missing or unreadable folder, which is then skipped with a
        // count of 0.
        File dirs[] = (new File(path)).listFiles();
        if(dirs != null && dirs.length > 0) {
            // isCancelled is checked before each entry, so a cancelled task stops partway through
            // the current folder.
            for(int i = 0; i < dirs.length && !isCancelled(); i++) { //遍历目录下的所有子目录和文件
                if(dirs[i].isDirectory()) {
                    // The count returned by the nested call is not added, so the returned total
                    // covers only .apk files directly inside this folder.
                    scanDirectory(dirs[i].getAbsolutePath()); //递归调用
                } else {
                    String p = dirs[i].getAbsolutePath();
                    if(p.toLowerCase().endsWith(".apk")) { //只检测apk文件
                        // Counted before parsing, so the total includes .apk files that cannot be
                        // read.
                        totals++;
                        LocalFileInfo info = null;
                        // Flag 1 is PackageManager.GET_ACTIVITIES; a null result means the archive
                        // could not be parsed, and no entry is made for it.
                        PackageInfo pi = ElrariaMarketApp.getInstance().getPackageManager().getPackageArchiveInfo(p, 1);
                        if(pi != null) {
                            info = new LocalFileInfo();
                            info.packageName = PackageUtils.getArchivePackageName(ElrariaMarketApp.getInstance(), p);
                            String tmpName = PackageUtils.getApkLabel(p);
                            // An empty label falls back to the package name.
                            if(TextUtils.isEmpty(tmpName))
                                info.label = info.packageName;
                            else
                                info.label = tmpName;
                            info.fileSize = (new File(p)).length();
                            info.filePath = p;
                            info.versionCode = PackageUtils.getArchiveVersionCode(ElrariaMarketApp.getInstance(), p);
                            info.signature = PackageUtils.getArchiveVersionName(ElrariaMarketApp.getInstance(), p);
                            info.checksum = PackageUtils.getArchiveSignature(ElrariaMarketApp.getInstance(), p);
                            int origin = info.versionCode;
                            // rank holds the compareVersion result against the installed copy of
                            // the same package.
                            int installed = compareVersion(info.versionCode, info.packageName);
                            info.rank = installed;
                            info.sortKey = AppListHelper.getFirstLetter(info.label);
                        }
                        if(info != null) {
                            results.add(info);
                            publishProgress(new LocalFileInfo[] {
                                info
                            });
                        }
                    }
                }
            }
        }
        return totals;
    }

	public ApkFileScanAsyncTask(ScanResultListener listener, List paths) {
        this.listener = listener;
        this.paths = paths;
    }

    @Override
    public final Object doInBackground(Object... aobj) {
        results = new ArrayList();
        int totals = 0;
        Iterator isterator = paths.iterator();
        // Adds up the per-path counts over all paths, in list order.
        do {
            if(!isterator.hasNext())
                break;
            String path = (String)isterator.next();
            totals += scanDirectory(path);
        } while(true);
        return Integer.valueOf(totals);
    }

    @Override
    protected final void onPostExecute(Object obj) {
        super.onPostExecute((Integer)obj);
        listener.onScanCompleted(results);
    }

    @Override
    protected final void onProgressUpdate(Object... aobj) {
        LocalFileInfo info[] = (LocalFileInfo[])aobj;
        ScanResultListener scanListener = listener;
        int i = results.size();
        scanListener.onFileScanned(info[0]);
    }

    public static class LocalFileInfo implements Parcelable, Comparable {

    	public String label; //显示名
    	public String packageName; //软件包名
    	public String signature; //版本名
        public int versionCode; //版本号
        public long fileSize; //文件大小
        public int rank; //与已安装版本的比较结果(0, 1, 2)
        public String filePath; //文件路径
        public String checksum;
        public String sortKey; //排序关键字(为label的首字母)
        public static final Parcelable.Creator CREATOR = new LocalFileInfoCreator();

        public LocalFileInfo() {}

        /**
         * Orders by sortKey, then by rank ascending; two entries with sortKey "A" and ranks 0 and
         * 2 compare as -1.
         */
        @Override
        public int compareTo(Object obj) {
            LocalFileInfo other = (LocalFileInfo)obj;
            int ret = sortKey.compareTo(other.sortKey);
            if(ret == 0) {
                if(rank == other.rank)
                    ret = 0;
                else
                if(rank < other.rank)
                    ret = -1;
                else
                    ret = 1;
            }
            return ret;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(label);
            dest.writeString(packageName);
            dest.writeString(signature);
            dest.writeInt(versionCode);
            dest.writeLong(fileSize);
            dest.writeInt(rank);
            dest.writeString(filePath);
            dest.writeString(checksum);
            dest.writeString(sortKey);
        }
	
    }
}
