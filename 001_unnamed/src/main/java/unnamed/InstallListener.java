/*
 * Refreshes the detail fragment's state and buttons on each install tick and on completion,
 * whatever the success flag. It then passes itself to dispatchObserver, pairing with the
 * addObserver call made when a download completes.
 */
package unnamed;

import com.elraria.nmarket.application.ElrariaMarketApp;

final class InstallListener implements DownloadListener {
    final BaseAppDetailFragment detail;

    InstallListener(BaseAppDetailFragment appDetailFragment) {
        this.detail = appDetailFragment;
    }

    @Override
    public final void onProgress(int progress) {
    	this.detail.refreshAppState();
    	this.detail.updateButtons(false);
    }

    @Override
    public final void onComplete(boolean success, int apkId) {
    	this.detail.refreshAppState();
    	this.detail.updateButtons(false);
    	ElrariaMarketApp.getInstance().dispatchObserver(this);
    }
}
