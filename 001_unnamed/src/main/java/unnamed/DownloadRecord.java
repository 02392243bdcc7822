package unnamed;

import android.content.ContentValues;

import com.elraria.nmarket.download.Download.DownloadState;
import com.elraria.nmarket.download.Download.DownloadType;

/**
 * One row of the downloads table as the download manager keeps it in memory. The fields are the
 * table's columns; values holds them for the insert of a new row.
 */
public final class DownloadRecord {
    public int apkId;
    public int packageId;
    public String signature;
    public String apkMd5;
    public String iconUrl;
    public String downloadUrl;
    public String downloadTag;
    public String label;
    public int downloadOffset;
    public String apkName;
    public String packageName;
    /**
     * Bytes so far, total bytes, percent, full apk size and patch type.
     */
    public DownloadProgress progress;
    /**
     * A DownloadState ordinal.
     */
    public int state;
    public int versionCode;
    public String versionName;
    public String destinationPath;
    public long startTime;
    /**
     * The completion time.
     */
    public long finishTime;
    /**
     * How often the download was suspended.
     */
    public int suspendCount;
    public long fullSize;
    /**
     * A DownloadPatchType ordinal.
     */
    public int patchType;
    public DownloadType downloadType;
    public ContentValues values;

    /**
     * A new download, as a Download describes itself when it is queued.
     */
    public DownloadRecord(int apkId, int packageId, String signature, String apkMd5, String iconUrl,
            String downloadUrl, String label, String downloadTag, int downloadOffset, String apkName,
            String packageName, int versionCode, String versionName, DownloadProgress progress,
            int state, DownloadType downloadType, long fullSize, int patchType) {
        this.apkId = apkId;
        this.packageId = packageId;
        this.signature = signature;
        this.apkMd5 = apkMd5;
        this.iconUrl = iconUrl;
        this.downloadUrl = downloadUrl;
        this.label = label;
        this.downloadTag = downloadTag;
        this.downloadOffset = downloadOffset;
        this.apkName = apkName;
        this.packageName = packageName;
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.progress = progress;
        this.state = state;
        this.downloadType = downloadType;
        this.fullSize = fullSize;
        this.patchType = patchType;
        this.startTime = System.currentTimeMillis();
        this.values = toValues();
    }

    /**
     * A download that finished outside the queue, already at destinationPath.
     */
    public DownloadRecord(int apkId, int packageId, String signature, String apkMd5, String iconUrl,
            String downloadUrl, String label, String downloadTag, String apkName, String packageName,
            int versionCode, String versionName, DownloadProgress progress, DownloadState state,
            DownloadType downloadType, long fullSize, int patchType, String destinationPath) {
        this(apkId, packageId, signature, apkMd5, iconUrl, downloadUrl, label, downloadTag, 0, apkName,
                packageName, versionCode, versionName, progress, state.ordinal(), downloadType, fullSize,
                patchType);
        this.destinationPath = destinationPath;
        this.finishTime = this.startTime;
        this.values = toValues();
    }

    /**
     * A stored download that can be resumed.
     */
    public DownloadRecord(int apkId, int packageId, String signature, String apkMd5, String iconUrl,
            String downloadUrl, String downloadTag, String label, int downloadOffset, String apkName,
            String packageName, DownloadProgress progress, int state, int versionCode,
            String versionName, String destinationPath, long startTime, long finishTime,
            int suspendCount, long fullSize, int patchType) {
        this.apkId = apkId;
        this.packageId = packageId;
        this.signature = signature;
        this.apkMd5 = apkMd5;
        this.iconUrl = iconUrl;
        this.downloadUrl = downloadUrl;
        this.downloadTag = downloadTag;
        this.label = label;
        this.downloadOffset = downloadOffset;
        this.apkName = apkName;
        this.packageName = packageName;
        this.progress = progress;
        this.state = state;
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.destinationPath = destinationPath;
        this.startTime = startTime;
        this.finishTime = finishTime;
        this.suspendCount = suspendCount;
        this.fullSize = fullSize;
        this.patchType = patchType;
        this.downloadType = DownloadType.CONTINUE;
    }

    /**
     * A stored download that has finished.
     */
    public DownloadRecord(int apkId, int packageId, String iconUrl, String apkName, String packageName,
            DownloadProgress progress, int state, int versionCode, String versionName,
            String destinationPath, long startTime, long finishTime, int suspendCount, long fullSize,
            int patchType) {
        this(apkId, packageId, null, null, iconUrl, null, null, null, 0, apkName, packageName, progress,
                state, versionCode, versionName, destinationPath, startTime, finishTime, suspendCount,
                fullSize, patchType);
        this.downloadType = DownloadType.DOWNLOAD;
    }

    private ContentValues toValues() {
        ContentValues values = new ContentValues();
        values.put("apk_id", apkId);
        values.put("package_id", packageId);
        values.put("signature", signature);
        values.put("apk_md5", apkMd5);
        values.put("apk_name", apkName);
        values.put("package_name", packageName);
        values.put("icon_url", iconUrl);
        values.put("download_url", downloadUrl);
        values.put("current_bytes", progress.currentBytes);
        values.put("total_bytes", progress.totalBytes);
        values.put("progress", progress.progress);
        values.put("state", state);
        values.put("label", label);
        values.put("version_code", versionCode);
        values.put("download_offset", downloadOffset);
        values.put("download_tag", downloadTag);
        values.put("version_name", versionName);
        values.put("destination_path", destinationPath);
        values.put("start_time", startTime);
        values.put("completed_time", finishTime);
        values.put("suspend_count", suspendCount);
        values.put("full_appsize", fullSize);
        values.put("download_type", patchType);
        return values;
    }
}
