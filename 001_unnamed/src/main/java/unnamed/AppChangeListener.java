/*
 * Keeps AppMoveFragment's app list current as packages come and go: each callback reloads the
 * grouped sections into the fragment's apps field and, once an adapter exists, hands them over and
 * redraws the list.
 */
package unnamed;

final class AppChangeListener implements FileChangeCallback {
    final AppMoveFragment owner;

    AppChangeListener(AppMoveFragment appMoveFragment) {
        this.owner = appMoveFragment;
    }

    @Override
    public final void onPackageAdded(String pkg) {
        this.owner.apps = AppListHelper.getInstalledSections();
        // The adapter is only built in onActivityCreated, so a package event that arrives before
        // then just stores the new groups.
        if (this.owner.adapter != null) {
            this.owner.adapter.setGroups(this.owner.apps);
            this.owner.adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onPackageRemoved(String pkg) {
        this.owner.apps = AppListHelper.getInstalledSections();
        if (this.owner.adapter != null) {
            this.owner.adapter.setGroups(this.owner.apps);
            this.owner.adapter.notifyDataSetChanged();
        }
    }
}
