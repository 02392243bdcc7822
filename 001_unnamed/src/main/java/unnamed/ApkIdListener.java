/*
 * Refreshes the detail screen when content changes affect the app it shows. onApkIdsChanged looks
 * for the shown apk id among the changed ids and refreshes package state, the action button and
 * size labels. onDataChanged refreshes state and the button whenever a detail is loaded.
 */
package unnamed;

final class ApkIdListener implements ContentCallback {
    final AppDetailFragment fragment;

    ApkIdListener(AppDetailFragment fragment) {
        this.fragment = fragment;

    }

    @Override
    public final void onApkIdsChanged(int[] apkIDs) {
        if (fragment.appDetail != null) {
            int i;
            for (i = 0; i < apkIDs.length; ++i) {
                if (fragment.appDetail.apkID != apkIDs[i]) {
                    continue;
                }

                fragment.refreshPackageState();
                fragment.refreshActionButton(false);
                fragment.updateSizeLabels();
                // Returns on the first match, so duplicate ids in the array cause only one
                // refresh.
                return;
            }
        }
    }

    @Override
    public final void onDataChanged() {
        if (fragment.appDetail != null) {
            fragment.refreshPackageState();
            fragment.refreshActionButton(false);
        }
    }
}
