package unnamed;

import com.elraria.nmarket.download.Download;

import java.io.File;

/**
 * The market's folders on the SD card, under baseDir (set by ElrariaMarketApp.onCreate), and the
 * factory of download items.
 */
public final class MarketStorage {
    public static File baseDir;

    private static File dir(String name) {
        File dir = new File(baseDir, name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * Downloaded apks and their temp files.
     */
    public static File getMarketDir() {
        return dir("download");
    }

    /**
     * Copies of removed system apps.
     */
    public static File getSystemApkDir() {
        return dir("systemapk");
    }

    public static File getQrDir() {
        return new File(baseDir, "qr");
    }

    /**
     * A full apk download of size bytes.
     */
    public static ApkWrapper createItem(int apkId, int packageId, String signature, String md5,
            String apkName, String packageName, int versionCode, String versionName, String url,
            String iconUrl, long size) {
        return new ApkWrapper(apkId, packageId, signature, md5, apkName, packageName, versionCode,
                versionName, url, iconUrl, size, Download.DownloadPatchType.FULLDOWNLOAD.ordinal(), size);
    }

    /**
     * A download of the given patch type; fullSize is the size of the whole apk.
     */
    public static ApkWrapper createItem(int apkId, int packageId, String signature, String md5,
            String apkName, String packageName, int versionCode, String versionName, String url,
            String iconUrl, long size, int patchType, long fullSize) {
        return new ApkWrapper(apkId, packageId, signature, md5, apkName, packageName, versionCode,
                versionName, url, iconUrl, size, patchType, fullSize);
    }
}
