/*
 * Finishes an automatic background download once a task reports completion. Only when the result
 * is enabled does it build a download record already marked SUCCESS. It stops early if the
 * download manager already lists a task with the same apk id. Otherwise it checks the file hash
 * against the expected MD5. It then either registers the record as completed or deletes the temp
 * file, bumps the service's counter and restarts queued downloads.
 */
package unnamed;

import android.text.TextUtils;

import com.elraria.nmarket.application.ElrariaMarketApp;
import com.elraria.nmarket.assist.PackagesManager;
import com.elraria.nmarket.download.Download.DownloadState;
import com.elraria.nmarket.download.Download.DownloadType;
import com.elraria.nmarket.entity.UpdateAppInfo;
import com.elraria.nmarket.service.AutoDownloadService;

public final class AutoDownloadListener implements DownloadTaskObserver {
    final AutoDownloadService service;

    public AutoDownloadListener(AutoDownloadService service) {
        this.service = service;
    }

    @Override
    public final void onPercentChanged(int progress) {
    }

    @Override
    public final void onComplete(boolean enabled, UpdateAppInfo app, String md5hash) {
        if (enabled) {
            // An empty patchUrl selects the full APK wrapper; any patch URL selects the patch
            // wrapper, whose metadata then fills every wrapper-derived field below.
            ApkWrapper wrapper = TextUtils.isEmpty(app.patchUrl) ? app.extractApkWrapper() : app.extractPatchApkWrapper();
            DownloadRecord task = new DownloadRecord(

                    wrapper.getApkId(), wrapper.getPackageId(), wrapper.getSignature(),
                    wrapper.getMd5(), wrapper.getIconUrl(),
                    app.downloadUrl,
                    "0",
                    "0",
                    wrapper.getApkName(),
                    app.packageName,
                    app.versionCode,
                    wrapper.getVersionName(),
                    new DownloadProgress(0L, app.apkSize, 0L, app.apkSize, wrapper.getPatchType()),
                    DownloadState.SUCCESS,
                    DownloadType.DOWNLOAD, app.apkSize, wrapper.getPatchType(), md5hash);

            DownloadManager manager = ElrariaMarketApp.getInstance().getAppManagerBase().getNotifier();

            // Skip tasks that are already known to the download manager
            for (DownloadRecord existing : (java.util.List<DownloadRecord>) manager.getActiveDownloads()) {
                // Returning here skips the hash check, the counter increment and executeAll, so a
                // duplicate leaves no trace.
                if (existing.apkId == task.apkId) {
                    return;
                }
            }
            String filehash = PackagesManager.getFileMd5(md5hash);
            String storedHash = wrapper.getMd5();
            // The record is kept only when both hashes are non-empty and equal; a missing expected
            // MD5 counts as a mismatch and discards the file.
            if (TextUtils.isEmpty(filehash) || TextUtils.isEmpty(storedHash) || !filehash.equals(storedHash)) {
                wrapper.getTempFile().delete();
            } else {
                manager.addOrRequeue(task);
                manager.markCompleted(DownloadState.SUCCESS, task.apkId, md5hash);
            }

            // The counter grows whether the file was kept or deleted, so it counts finished
            // attempts, not successful installs.
            AutoDownloadService.notifyCount(this.service, ++this.service.count);
            ElrariaMarketApp.getInstance().getDownloadManager().executeAll();
        }

    }
}
