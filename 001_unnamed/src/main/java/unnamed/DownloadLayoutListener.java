package unnamed;

import android.os.Handler;

import com.elraria.nmarket.download.Download;
import com.elraria.nmarket.entity.AppBaseInfo;
import com.elraria.nmarket.view.DownloadLayoutView;

public final class DownloadLayoutListener implements DownloadEventListener {
    final DownloadLayoutView view;

    public DownloadLayoutListener(DownloadLayoutView view) {
        this.view = view;
    }

    @Override
    public final void onError(int errorCode) {
        // Recomputes the app state from the download manager. The data source is optional.
        PackageUtils.updateAppState(DownloadLayoutView.getAppInfo(this.view), DownloadLayoutView.getDownloadManager(this.view));
        if (DownloadLayoutView.getDataSource(this.view) != null) {
            DownloadLayoutView.getDataSource(this.view).onUpdate();
        }
    }

    @Override
    public final void onProgress(DownloadProgress progress) {
        if (DownloadLayoutView.getDataSource(this.view) != null) {
            DownloadLayoutView.getDataSource(this.view).onUpdate();
        }
    }

    @Override
    public final void onPause() {
        this.view.updateState(Download.DownloadState.PAUSED.ordinal(), false);
    }

    @Override
    public final void onStart() {
        this.view.updateState(Download.DownloadState.QUEUED.ordinal(), false);
    }

    @Override
    public final void onCancel() {
        this.view.updateState(Download.DownloadState.UNKNOWN.ordinal(), false);
    }

    /**
     * Order matters: mark SUCCESS, recompute from the manager, and only then register or install.
     */
    @Override
    public final void onComplete() {
        this.view.updateState(Download.DownloadState.SUCCESS.ordinal(), false);
        PackageUtils.updateAppState(DownloadLayoutView.getAppInfo(this.view), DownloadLayoutView.getDownloadManager(this.view));
        // Registers the view when it is locked or silent install is enabled.
        if (DownloadLayoutView.isLocked(this.view) || ShareHelper.isSilentInstallEnabled()) {
            this.view.register();
        }
        // A background install starts only for a locked view, not for silent install alone.
        if (DownloadLayoutView.isLocked(this.view)) {
            ShareHelper.installApkInBackground(new Handler(), this.view.getContext(), DownloadLayoutView.getAppInfo(this.view).packageName, DownloadLayoutView.getAppInfo(this.view).archiveFilePath, DownloadLayoutView.getAppInfo(this.view).apkName, DownloadLayoutView.getAppInfo(this.view).apkID, true);
        }
        AppBaseInfo info = DownloadLayoutView.getAppInfo(this.view);
        DownloadLayoutView downloadLayoutView = this.view;
        // The analytics event is logged on every completion, whether or not an install started.
        FlurryEvents.logEvent("Application_Downloaded_Completed_Event",
                FlurryEvents.appStateParams(info, Integer.valueOf(DownloadLayoutView.getDefaultPosition()), DownloadLayoutView.getSourceName(this.view), "onComplete"));
    }

    @Override
    public final void onVerify() {
        // The stored state and the view both move to VERIFY.
        DownloadLayoutView.getAppInfo(this.view).state = Download.DownloadState.VERIFY.ordinal();
        this.view.updateState(Download.DownloadState.VERIFY.ordinal(), false);
    }
}
