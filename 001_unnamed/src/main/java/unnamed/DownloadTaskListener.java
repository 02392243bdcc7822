/*
 * Relays one download's lifecycle events to the detail fragment. It recomputes the app state and
 * redraws the buttons after an error, pause, verification or completion, and ignores start and
 * cancel.
 */
package unnamed;

import com.elraria.nmarket.application.ElrariaMarketApp;
import com.elraria.nmarket.download.Download;
import com.elraria.nmarket.download.Download.DownloadState;

/**
 * Callers remove the last existing instance from a download's tasks before calling addListener,
 * so one stays attached per call.
 */
final class DownloadTaskListener implements DownloadEventListener, DownloadStartListener {
    final BaseAppDetailFragment detail;

    DownloadTaskListener(BaseAppDetailFragment appDetailFragment) {
        this.detail = appDetailFragment;
    }

    @Override
    public final void onError(int apkId) {
        // On error the state is recomputed through PackageUtils with the fragment's apk manager,
        // not through refreshAppState.
        PackageUtils.updateAppState(this.detail.appDetail, this.detail.apkManager);
        this.detail.updateButtons(false);
    }

    @Override
    public final void onComplete() {
        this.detail.refreshAppState();
        this.detail.updateButtons(false);
        // Registers the install listener with the application, so install progress after the
        // download keeps the buttons current.
        ElrariaMarketApp.getInstance().addObserver(this.detail.installListener);
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onProgress(DownloadProgress progress) {
        // Progress is drawn only while the state is DOWNLOADING, so ticks that arrive after a
        // pause or cancel leave the view alone.
        if(this.detail.appDetail.state == DownloadState.DOWNLOADING.ordinal()) {
        	this.detail.showProgress(progress);
        }
    }

    @Override
    public final void onCancel() {
    }

    @Override
    public final void onPause() {
        this.detail.refreshAppState();
        this.detail.updateButtons(false);
    }

    @Override
    public final void onVerify() {
        this.detail.refreshAppState();
        this.detail.updateButtons(false);
    }

    @Override
    public final void onStart(Download download) {
    }
}
