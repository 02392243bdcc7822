/*
 * Maps install progress and completion callbacks onto a DownloadLayoutView's app state and
 * refreshes the view.
 */
package unnamed;

import com.elraria.nmarket.application.ElrariaMarketApp;
import com.elraria.nmarket.download.Download;
import com.elraria.nmarket.view.DownloadLayoutView;

public final class DownloadStateChanger implements DownloadListener {
    final DownloadLayoutView view;

    public DownloadStateChanger(DownloadLayoutView view) {
        this.view = view;
    }

    /**
     * The progress value is not used; any progress marks the app as installing.
     */
    @Override
    public final void onProgress(int progress) {
        DownloadLayoutView.getAppInfo(this.view).state = Download.DownloadState.INSTALLING.ordinal();
        this.view.updateState(Download.DownloadState.INSTALLING.ordinal(), false);
    }

    @Override
    public final void onComplete(boolean success, int errorCode) {
        // States are stored as enum ordinals, so reordering DownloadState changes the stored
        // values. Success maps to INSTALLED, failure to SUCCESS.
        DownloadLayoutView.getAppInfo(this.view).state = (success ? Download.DownloadState.INSTALLED.ordinal() : Download.DownloadState.SUCCESS.ordinal());
        this.view.updateState(DownloadLayoutView.getAppInfo(this.view).state, false);

        // After completion this listener passes itself to the application's dispatchObserver.
        ElrariaMarketApp.getInstance().dispatchObserver(this);
    }
}
