package unnamed;

import com.elraria.nmarket.entity.AppDetail;

/**
 * Fetches the favorite and rating flags for the owner's app.
 */
final class FavoriteStatusLoader implements Runnable {
    final DetailFragment owner;

    FavoriteStatusLoader(DetailFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void run() {
        ApiResponse response = (ApiResponse) new SoftStatusProtocol().request(this.owner.appInfo.packageID, this.owner.appInfo.apkID);
        // A null or non-200 response leaves both flags unchanged.
        if (response == null) return;
        if (((Integer) response.first).intValue() == 200) {
            if (response.second != null) {
                AppDetail detail = (AppDetail) response.second;
                this.owner.appInfo.isFav = detail.isFav;
                this.owner.appInfo.isRatable = detail.isRatable;
                if (this.owner.appInfo.isFav) {
                    // Only a favorited result updates the UI, posted through the owner's handler.
                    this.owner.handler.post(new ApplyFavoriteRunnable(this));
                }
            }
        }
    }
}
