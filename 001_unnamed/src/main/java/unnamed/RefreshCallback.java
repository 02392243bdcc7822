/*
 * Download listener for AppDetailFragment. Every progress step and the completion re-read the
 * package state and redraw the action button. On completion it also passes itself to the app's
 * dispatchObserver.
 */
package unnamed;

import com.elraria.nmarket.application.ElrariaMarketApp;

final class RefreshCallback implements DownloadListener {
    final AppDetailFragment outter;

    RefreshCallback(AppDetailFragment fragment) {
        this.outter = fragment;
    }

    @Override
    public void onProgress(int percent) {
        this.outter.refreshPackageState();
        this.outter.refreshActionButton(false);
    }

    @Override
    public void onComplete(boolean success, int errorCode) {
        this.outter.refreshPackageState();
        this.outter.refreshActionButton(false);
        ElrariaMarketApp.getInstance().dispatchObserver(this);
    }
}
