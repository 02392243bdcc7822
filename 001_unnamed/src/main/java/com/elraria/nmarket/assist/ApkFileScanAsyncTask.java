package com.elraria.nmarket.assist;

import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.elraria.nmarket.application.ElrariaMarketApp;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.AppListHelper;
import unnamed.FileScanListener;
import unnamed.PackageUtils;

/**
 * Scans the given paths recursively for .apk files and publishes each one it can parse. The full
 * list is passed to the listener when the scan ends.
 */
public final class ApkFileScanAsyncTask extends AsyncTask {

    private List paths; //要扫描的路径
    private List results; //结果列表
    private FileScanListener listener; //扫描回调接口
	
    /**
     * 0 when the archive is newer than the installed version, 1 when equal, 2 when older. Example:
     * archive 5 against installed 3 gives 0, 5 gives 1, 7 gives 2.
     */
    public static int compareVersion(int versionCode, String pkg) {
        int code = PackageUtils.getInstalledVersionCode(pkg);
        return versionCode <= code ? versionCode != code ? 2 : 1 : 0;
    }

    /**
     * The returned total counts .apk files directly under path. Nested ones are scanned and
     * published but not added to it.
     */
    private int scanDirectory(String path) { //扫描目录
        int totals = 0;
        // listFiles gives null for a missing or unreadable path, which yields 0.
        File dirs[] = (new File(path)).listFiles();
        if(dirs != null && dirs.length > 0) {
            // Cancellation is checked before each entry.
            for(int i = 0; i < dirs.length && !isCancelled(); i++) { //遍历目录下的所有子目录和文件
                if(dirs[i].isDirectory()) {
                    scanDirectory(dirs[i].getAbsolutePath()); //递归调用
                } else {
                    String p = dirs[i].getAbsolutePath();
                    // The suffix match ignores case.
                    if(p.toLowerCase().endsWith(".apk")) { //只检测apk文件
                        totals++;
                        ApkFileScanAsyncTask$LocalFileInfo info = null;
                        PackageInfo pi = ElrariaMarketApp.getInstance().getPackageManager().getPackageArchiveInfo(p, 1);
                        // Unparseable archives are counted but never added to results.
                        if(pi != null) {
                            info = new ApkFileScanAsyncTask$LocalFileInfo();
                            info.packageName = PackageUtils.getArchivePackageName(ElrariaMarketApp.getInstance(), p);
                            String tmpName = PackageUtils.getApkLabel(p);
                            if(TextUtils.isEmpty(tmpName))
                                info.label = info.packageName;
                            else
                                info.label = tmpName;
                            info.fileSize = (new File(p)).length();
                            info.filePath = p;
                            info.versionCode = PackageUtils.getArchiveVersionCode(ElrariaMarketApp.getInstance(), p);
                            // Field names differ from their content: signature holds the version
                            // name and checksum holds the signature.
                            info.signature = PackageUtils.getArchiveVersionName(ElrariaMarketApp.getInstance(), p);
                            info.checksum = PackageUtils.getArchiveSignature(ElrariaMarketApp.getInstance(), p);
                            int origin = info.versionCode;
                            int installed = compareVersion(info.versionCode, info.packageName);
                            info.rank = installed;
                            info.sortKey = AppListHelper.getFirstLetter(info.label);
                        }
                        if(info != null) {
                            results.add(info);
                            publishProgress(new ApkFileScanAsyncTask$LocalFileInfo[] {
                                info
                            });
                        }
                    }
                }
            }
        }
        return totals;
    }

	public ApkFileScanAsyncTask(FileScanListener listener, List paths) {
        this.listener = listener;
        this.paths = paths;
    }

    @Override
    public final Object doInBackground(Object... aobj) {
        results = new ArrayList();
        int totals = 0;
        Iterator isterator = paths.iterator();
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
        ApkFileScanAsyncTask$LocalFileInfo info[] = (ApkFileScanAsyncTask$LocalFileInfo[])aobj;
        FileScanListener scanListener = listener;
        int i = results.size();
        scanListener.onFileScanned(info[0]);
    }
}
