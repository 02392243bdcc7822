/*
 * Waits for PackagesManager to report changed apk ids, then decides how SoftUpdateService ends the
 * start it serves. With no apps of mode 3, it cancels notification 1601 and asks the service to
 * stop. Otherwise it starts download and install for that list.
 */
package unnamed;

import com.elraria.nmarket.assist.PackagesManager;
import com.elraria.nmarket.entity.UpdateAppInfo;
import com.elraria.nmarket.service.SoftUpdateService;

import java.util.List;

public final class SoftUpdateCallback implements ContentCallback {

    private final PackagesManager manager;
    private final int startId;
    final SoftUpdateService service;

    public SoftUpdateCallback(SoftUpdateService service, PackagesManager manager, int startId) {
        this.service = service;
        this.manager = manager;
        this.startId = startId;
    }

    @Override
    public final void onDataChanged() {
    }

    @Override
    public final void onApkIdsChanged(int[] apkIds) {
        List<UpdateAppInfo> softList = this.manager.filterAppsByMode(3);
        AppLogger.logDebug("SoftUpdateService", "onUpdateStateChanged softList.size: "
                + SoftUpdateService.getListSize(softList));
        // Removal is posted to the main handler, not done inline, so the callback leaves the
        // observers later on that handler's thread after each report.
        SoftUpdateService.getMainHandler(service).post(new ListenerUnregisterTask(this, this.manager, this));
        // A null list is treated the same as an empty one.
        if (softList == null || softList.isEmpty()) {
            NotificationHelper.cancelNotification(SoftUpdateService.getAppContext(service), 1601);
            SoftUpdateService.requestStop(service, startId);
        } else {
            SoftUpdateService.startDownloadAndInstall(service, startId, softList);
        }
    }
}
