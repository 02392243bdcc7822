/*
 * Locates APK files saved locally and reports storage state. findLatestApkFile uses the market
 * directory on external storage when it is mounted, otherwise the app's internal files directory.
 * It lists files matching a case-insensitive prefix and ".apk" suffix, describes each one through
 * PackageUtils and its own file name, and returns the last after sorting. The shared instance is
 * created lazily under a class lock.
 */
package unnamed;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.elraria.nmarket.application.ElrariaMarketApp;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 安装包解析器
 */
public class PackageResolver {
    /**单例*/
    private static PackageResolver instance;

    private List scannedApks = Collections.synchronizedList(new ArrayList());

    private PackageResolver() {
        super();
    }

    public static PackageResolver getInstance() {
        if (instance == null) {
            synchronized (PackageResolver.class) {
                if (instance == null) {
                    instance = new PackageResolver();
                }
            }
        }
        return instance;
    }

    /**
     * SD卡是否可用
     * @return 是否可用
     */
    public static boolean isSdCardMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 是否有足够的存储空间
     * @return boolean
     */
    public static boolean hasEnoughStorage() {
        File path = Environment.getDataDirectory();
        StatFs fs = new StatFs(path.getPath());
        // getAvailableBlocks is an int, so the block size is widened to long first to keep the
        // product from overflowing; the threshold is 10 MiB, or 10,485,760 bytes.
        long free = fs.getAvailableBlocks() * (long) fs.getBlockSize();
        return free >= 10 * 1024 * 1024;
    }

    /**
     * 解析文件名
     * @param fileName 文件名称
     * @return 优先级、包名
     */
    private static MutablePair parseApkFileName(String fileName) {
        int priority = -1;
        String name = fileName;

        if (name.toUpperCase().endsWith(".APK")) {
            // The extension check ignores case, so ".APK" and ".apk" alike lose their four
            // characters.
            name = name.substring(0, name.length() - 4);
        }

        // Splits at the last underscore, e.g. "com.foo.bar_12.apk" gives package "com.foo.bar" and
        // priority 12. A non-numeric suffix leaves priority at -1, and a name with no underscore
        // makes substring throw, because lastIndexOf returns -1.
        int index = name.lastIndexOf("_");
        String packageName = name.substring(0, index);
        String priorityString = name.substring(index + 1, name.length());
        try {
            priority = Integer.parseInt(priorityString);
        } catch (Exception e) {
            VolleyLog.logVerbose("%s , getApkIdAndPackageName(), fileName: %s", e.toString(), fileName);
        }

        return new MutablePair(priority, packageName);
    }

    /**
     * 查找本地最大安装包
     * @param context 上下文
     * @param packagePrefix 包前缀
     * @return 本地包信息
     */
    public final ResolvedPackageInfo findLatestApkFile(Context context, String packagePrefix) {
        ResolvedPackageInfo maxPackage;
        List packageList = null;

        String pathname;
        if (isSdCardMounted()) {
            pathname = MarketStorage.getMarketDir().getAbsolutePath();
        } else {
            pathname = ElrariaMarketApp.getInstance().getFilesDir().getAbsolutePath();
        }
        VolleyLog.logVerbose("save path: %s", pathname);
        File[] files = new File(pathname).listFiles(new ApkFileNameFilter(this, packagePrefix));

        // listFiles returns null when the directory is missing or unreadable, which gives a null
        // result just like an empty listing.
        if (files != null) {
            packageList = new ArrayList();
            for (File file : files) {
                if (file != null) {
                    String absolutePath = file.getAbsolutePath();
                    File apkFile = new File(absolutePath);
                    ResolvedPackageInfo packageInfo = new ResolvedPackageInfo();
                    // author holds the file name, timestamp the file's byte length and summary the
                    // absolute path read by the PackageUtils calls.
                    packageInfo.author = apkFile.getName();
                    packageInfo.timestamp = apkFile.length();
                    packageInfo.summary = apkFile.getAbsolutePath();
                    packageInfo.title = PackageUtils.getApkLabel(packageInfo.summary);
                    packageInfo.count = PackageUtils.getArchiveVersionCode(context, absolutePath);

                    MutablePair pair = parseApkFileName(packageInfo.author);
                    packageInfo.priority = (Integer) pair.first;
                    packageInfo.thumbnail = PackageUtils.getApkIcon(packageInfo.summary);
                    packageInfo.url = (String) pair.second;
                    packageList.add(packageInfo);
                }
            }
        }
        if (packageList != null && packageList.size() > 0) {
            // Ordering comes from ResolvedPackageInfo's own comparison, so the last element is the
            // greatest by that rule.
            Collections.sort(packageList);
            maxPackage = (ResolvedPackageInfo) packageList.get(packageList.size() - 1);
        } else {
            maxPackage = null;
        }
        return maxPackage;
    }

}
