package unnamed;

import com.elraria.nmarket.application.ElrariaMarketApp;

import java.io.File;

/**
 * What one apk download fetches and where it puts it: built by MarketStorage.createItem from an
 * app's server data, wrapped by a Download. getPatchType gives a DownloadPatchType ordinal.
 */
public final class ApkWrapper {
    private final int apkId;
    private final int packageId;
    private final String signature;
    private final String md5;
    private final String apkName;
    private final String packageName;
    private final int versionCode;
    private final String versionName;
    private final String url;
    private final String iconUrl;
    private final long size;
    private final int patchType;
    private final long fullSize;
    /**
     * The download location setting: 2 keeps the file in the app's private storage, any other
     * value puts it on the SD card when one is mounted.
     */
    private int location = 1;

    public ApkWrapper(int apkId, int packageId, String signature, String md5, String apkName,
            String packageName, int versionCode, String versionName, String url, String iconUrl,
            long size, int patchType, long fullSize) {
        this.apkId = apkId;
        this.packageId = packageId;
        this.signature = signature;
        this.md5 = md5;
        this.apkName = apkName;
        this.packageName = packageName;
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.url = url;
        this.iconUrl = iconUrl;
        this.size = size;
        this.patchType = patchType;
        this.fullSize = fullSize;
    }

    public final int getApkId() {
        return apkId;
    }

    public final int getPackageId() {
        return packageId;
    }

    public final String getSignature() {
        return signature;
    }

    public final String getMd5() {
        return md5;
    }

    public final String getApkName() {
        return apkName;
    }

    public final String getPackageName() {
        return packageName;
    }

    public final String getIconUrl() {
        return iconUrl;
    }

    public final String getUrl() {
        return url;
    }

    public final int getVersionCode() {
        return versionCode;
    }

    public final String getVersionName() {
        return versionName;
    }

    public final long getFileSize() {
        return size;
    }

    public final long getFullSize() {
        return fullSize;
    }

    public final int getPatchType() {
        return patchType;
    }

    public final void setLocation(int location) {
        this.location = location;
    }

    public final boolean isExternalStorage() {
        return location != 2 && StorageUtils.isExternalStorageMounted();
    }

    private File fileNamed(String name) {
        if (isExternalStorage()) {
            return new File(MarketStorage.getMarketDir(), name);
        }
        return ElrariaMarketApp.getInstance().getFileStreamPath(name);
    }

    /**
     * The partial file, package_apkid.temp, which a resumed download appends to.
     */
    public final File getTempFile() {
        return fileNamed(packageName + "_" + apkId + ".temp");
    }

    /**
     * The finished apk, package_versioncode.apk, where PackageUtils.getDownloadedApkPath looks.
     */
    public final File getTargetFile() {
        return fileNamed(packageName + "_" + versionCode + ".apk");
    }

    /**
     * Moves the finished temp file to the target name; false when that fails.
     */
    public final boolean finishDownload() {
        File target = getTargetFile();
        if (target.exists()) {
            target.delete();
        }
        return getTempFile().renameTo(target);
    }
}
