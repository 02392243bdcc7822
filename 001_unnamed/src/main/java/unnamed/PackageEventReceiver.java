/*
 * Reacts to installs and removals of the package shown in the detail fragment. Events for other
 * packages, or events before details load, are ignored.
 */
package unnamed;

import com.elraria.nmarket.application.ElrariaMarketApp;

final class PackageEventReceiver implements FileChangeCallback {
    final BaseAppDetailFragment detail;

    PackageEventReceiver(BaseAppDetailFragment appDetailFragment) {
        this.detail = appDetailFragment;
    }

    @Override
    public final void onPackageAdded(String packageName) {
    	if(this.detail.appDetail != null && this.detail.appDetail.packageName.equals(packageName)) {
    		this.detail.onPackageChanged();
    		this.detail.updateButtons(false);
    		// On install, the install listener is dispatched, and the signature reload goes to the
    		// server thread pool; PackageRefreshTask posts its result back.
    		ElrariaMarketApp.getInstance().dispatchObserver(this.detail.installListener);
    		ServerThreadPool.getInstance().post(new PackageRefreshTask(this));
    	}
    }

    @Override
    public final void onPackageRemoved(String packageName) {
    	if(this.detail.appDetail != null && this.detail.appDetail.packageName.equals(packageName)) {
    		this.detail.onPackageChanged();
    		this.detail.updateButtons(false);
    	}
    }
}
