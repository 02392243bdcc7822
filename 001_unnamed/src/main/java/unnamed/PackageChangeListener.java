/*
 * Refreshes the detail screen when a package whose name equals the shown app's package name is
 * installed or removed. An install also updates the size labels, while a removal refreshes only
 * package state and the action button. Nothing happens while no detail is loaded.
 */
package unnamed;

final class PackageChangeListener implements FileChangeCallback {
    final AppDetailFragment fragment;

    PackageChangeListener(AppDetailFragment fragment) {
        this.fragment = fragment;

    }

    @Override
    public final void onPackageAdded(String packageName) {
        if (fragment.appDetail != null && fragment.appDetail.packageName.equals(packageName)) {
            fragment.refreshPackageState();
            fragment.refreshActionButton(false);
            fragment.updateSizeLabels();
        }
    }

    @Override
    public final void onPackageRemoved(String packageName) {
        if (fragment.appDetail != null && fragment.appDetail.packageName.equals(packageName)) {
            fragment.refreshPackageState();
            fragment.refreshActionButton(false);
        }
    }
}
