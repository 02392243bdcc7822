/*
 * Background task that asks SoftStatusProtocol for the app's current status and copies isFav and
 * isRatable into DetailFragment's appDetail. When the app is a favorite, it posts
 * ApplyFavoriteRunnable so the fragment updates its favorite state through the handler.
 */
package unnamed;

import com.elraria.nmarket.entity.AppDetail;

final class FavoriteStatusLoader implements Runnable {
    final DetailFragment owner;

    FavoriteStatusLoader(DetailFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void run() {
        MutablePair response = (MutablePair) new SoftStatusProtocol().request(this.owner.appDetail.packageID, this.owner.appDetail.apkID);
        // A null response, a status other than 200 or an empty body leaves appDetail unchanged.
        if (response == null) return;
        if (((Integer) response.first).intValue() == 200) {
            if (response.second != null) {
                AppDetail detail = (AppDetail) response.second;
                this.owner.appDetail.isFav = detail.isFav;
                this.owner.appDetail.isRatable = detail.isRatable;
                if (this.owner.appDetail.isFav) {
                    this.owner.handler.post(new ApplyFavoriteRunnable(this));
                }
            }
        }
    }
}
