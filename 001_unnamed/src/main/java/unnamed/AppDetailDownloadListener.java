package unnamed;

import com.elraria.nmarket.application.ElrariaMarketApp;
import com.elraria.nmarket.download.Download;

/**
 * Keeps the detail screen's download button and progress in step with download events.
 */
final class AppDetailDownloadListener implements DownloadEventListener, DownloadStartListener {
    final AppDetailFragment fragment;

    AppDetailDownloadListener(AppDetailFragment fragment) {
        this.fragment = fragment;

    }

    /**
     * Cancel and both start callbacks are deliberately empty.
     */
    @Override
    public final void onCancel() {
    }

    @Override
    public final void onComplete() {
        fragment.refreshPackageState();
        fragment.refreshActionButton(false);
        // Registers downloadStateReceiver again once the download completes.
        ElrariaMarketApp.getInstance().addObserver(fragment.downloadStateReceiver);
    }

    @Override
    public final void onError(int errorCode) {
        // On error the state is recomputed from the download store, and the size labels are
        // refreshed as well.
        PackageUtils.updateAppState(fragment.appDetail, fragment.downloadStore);
        fragment.refreshActionButton(false);
        fragment.updateSizeLabels();
    }

    @Override
    public final void onPause() {
        fragment.refreshPackageState();
        fragment.refreshActionButton(false);
    }

    @Override
    public final void onProgress(DownloadProgress progress) {
        // state holds a DownloadState ordinal. Progress is shown only while downloading, so late
        // progress events cannot overwrite a paused or finished state.
        if (fragment.appDetail.state == Download.DownloadState.DOWNLOADING.ordinal()) {
            fragment.updateProgress(progress);
        }
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onStart(final Download download) {
    }

    @Override
    public final void onVerify() {
        fragment.refreshPackageState();
        fragment.refreshActionButton(false);
    }
}
