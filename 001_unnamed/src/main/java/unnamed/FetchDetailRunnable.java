/*
 * Background task that fetches the shown app's status and copies its favorite and ratable flags
 * into the fragment's detail. If the app is a favorite, it posts ShowFavoriteRunnable to update
 * the icon on the main thread.
 */
package unnamed;

import com.elraria.nmarket.entity.AppDetail;

final class FetchDetailRunnable implements Runnable {
    final AppDetailFragment fragment;

    FetchDetailRunnable(AppDetailFragment fragment) {
        this.fragment = fragment;

    }

    @Override
    public final void run() {
        MutablePair result = ((MutablePair) new SoftStatusProtocol().request(fragment.appDetail.packageID, fragment.appDetail.apkID));
        // A null result, a non-200 status or a null payload leaves the detail as it was.
        if (result != null && (((Integer) result.first).intValue() == 200)) {
            if (result.second != null) {
                AppDetail status = (AppDetail) result.second;
                fragment.appDetail.isFav = status.isFav;
                fragment.appDetail.isRatable = status.isRatable;
                // Only a true flag posts an icon update. A false flag changes the field but not
                // the icon.
                if (fragment.appDetail.isFav) {
                    fragment.handler.post(new ShowFavoriteRunnable(this));
                }
            }

            return;
        }
    }
}
