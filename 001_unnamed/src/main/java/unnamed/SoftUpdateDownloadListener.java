package unnamed;

import android.app.Notification;
import android.content.Context;

import com.elraria.nmarket.application.ElrariaMarketApp;
import com.elraria.nmarket.download.Download;
import com.elraria.nmarket.service.SoftUpdateService;

/**
 * Listener for one download in an update batch. Error, pause, cancel and complete each count once
 * toward the batch. Start and progress only run the task manager.
 */
public final class SoftUpdateDownloadListener implements DownloadEventListener {

    private Context context;
    private Notification notification;
    Download download;
    private TaskManager stats;
    private int remainingCount;
    private int startProgress;
    private int totalCount;
    final SoftUpdateService service;

    public SoftUpdateDownloadListener(SoftUpdateService service, int startProgress,
            int totalCount, Notification notification, Download download) {
        this.service = service;
        this.context = this.service.getApplicationContext();
        this.totalCount = totalCount;
        this.startProgress = startProgress;
        this.notification = notification;
        // This is how many downloads the batch still expects. For example, totalCount 10 and
        // startProgress 4 give 6.
        this.remainingCount = this.totalCount - this.startProgress;
        this.download = download;
        this.stats = ElrariaMarketApp.getInstance().getDownloadManager();
    }

    private void checkDownloadCount(boolean succeed) {

        // The completed count is kept in the service as its start id and shared by every listener
        // in the batch, so the increment locks on the service.
        synchronized (service) {

            SoftUpdateService.setStartId(service, SoftUpdateService.getStartId(service) + 1);
        }

        AppLogger.logDebug("SoftUpdateService", "checkDownloadCount, mCompletedCount: "
                + SoftUpdateService.getStartId(service) + ", success: " + succeed);

        // Installs only when auto-install is on, the download succeeded, and the value from
        // getFilePath passes isValidApk.
        if ((SoftUpdateService.isAutoInstall(service))
            && (succeed) && (PackageUtils.isValidApk(download.getFilePath()))) {

            ApkWrapper apkWrapper = this.download.getApkWrapper();
            ShareHelper.installApkInBackground(SoftUpdateService.getMainHandler(service),
                    this.context,
                    apkWrapper.getPackageName(), this.download.getFilePath(),
                    apkWrapper.getApkName(), apkWrapper.getApkId(), false);
        }

        // When the count reaches remainingCount, the notification is cancelled and the service
        // stops. Otherwise the overall percentage is shown: startProgress 4, count 3 and
        // totalCount 10 give 100*7/10 = 70, with integer division rounding down.
        if (SoftUpdateService.getStartId(service) >= this.remainingCount) {
            NotificationHelper.cancelNotification(this.context, 1601);
            SoftUpdateService.requestStop(service, 0);
        } else {
            SoftUpdateService.updateProgress(service,
                    this.notification,
                    100 * (this.startProgress + SoftUpdateService.getStartId(service)) / this.totalCount);
        }

        // Posted so that the listener is detached from its download only after this callback
        // finishes.
        SoftUpdateService.getMainHandler(service).post(new DownloadRemoveTask(this));

        this.stats.executeAll();
    }

    @Override
    public final void onError(int error) {
        checkDownloadCount(false);
    }

    @Override
    public final void onProgress(DownloadProgress progress) {
        this.stats.executeAll();
    }

    @Override
    public final void onPause() {
        checkDownloadCount(false);
    }

    @Override
    public final void onStart() {
        this.stats.executeAll();
    }

    @Override
    public final void onCancel() {
        checkDownloadCount(false);
    }

    @Override
    public final void onVerify() {
    }

    @Override
    public final void onComplete() {
        checkDownloadCount(true);
    }
}
