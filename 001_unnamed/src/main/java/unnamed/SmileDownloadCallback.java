/*
 * Download observer for SmileDownloadService. When the archive arrives, it replaces the smile
 * directory with the archive's contents and saves the new version number. On every completion it
 * ends the service start it belongs to, and it ignores progress updates.
 */
package unnamed;

import android.content.Context;

import com.elraria.nmarket.entity.UpdateAppInfo;
import com.elraria.nmarket.service.SmileDownloadService;

import java.io.File;

public final class SmileDownloadCallback implements DownloadTaskObserver {

    /**
     * The version whose code is saved after unzipping; the onComplete parameter of the same name
     * shadows it, hence this.appInfo.
     */
    private final CodeMessage appInfo;
    private final int startId;
    final SmileDownloadService service;

    public SmileDownloadCallback(SmileDownloadService service, CodeMessage app, int startId) {
        this.service = service;
        this.appInfo = app;
        this.startId = startId;
    }

    @Override
    public final void onPercentChanged(int p) {
    }

    @Override
    public final void onComplete(boolean success, UpdateAppInfo appInfo, String tmpFilePath) {
        AppLogger.logDebug("SmileDownloadService",
                "download smile completed success: " + success + ", path: " + tmpFilePath);
        if (success) {
            File file = new File(tmpFilePath);
            if (file.exists()) {
                Context context = service.getApplicationContext();
                File smileDir = new File(SmileStore.getSmileDir(context));
                if (smileDir.exists()) {
                    // The old directory is removed before unzipping, so files absent from the new
                    // archive do not remain.
                    FileUtils.deleteRecursively(smileDir);
                }
                FileUtils.unzipFile(tmpFilePath, smileDir.getAbsolutePath());
                file.delete();
                PrefKeys.smileVersionNo.set(Integer.valueOf(this.appInfo.code));
            }
        }
        // Runs after a failure or a missing file too, so the downloading flag is always cleared.
        // stopSelf with this start id stops the service only if no newer start has arrived.
        SmileDownloadService.clearDownloadingFlag(service);
        service.stopSelf(this.startId);
    }
}
