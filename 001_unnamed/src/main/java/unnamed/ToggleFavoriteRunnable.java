/*
 * Background task that removes the app from favorites when isFav is set and adds it otherwise,
 * then posts the response to DetailFragment's handler as a FavoriteResultRunnable.
 */
package unnamed;

final class ToggleFavoriteRunnable implements Runnable {
    final DetailFragment owner;

    ToggleFavoriteRunnable(DetailFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void run() {
        MutablePair response = (MutablePair) (this.owner.appDetail.isFav ? new RemoveFavoriteRequest() : new FavAddSoftProtocol()).request(this.owner.appDetail.packageID, this.owner.appDetail.apkID);
        // isFav is left unchanged here, so FavoriteResultRunnable still sees the value from before
        // the toggle.
        this.owner.handler.post(new FavoriteResultRunnable(this, response));
    }
}
