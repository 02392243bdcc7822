/*
 * Background task that removes the shown app from favorites when isFav is set and adds it
 * otherwise. It then posts the result to the main thread as a FavoriteToggleResultRunnable.
 */
package unnamed;

final class FavoriteToggleRunnable implements Runnable {
    final AppDetailFragment fragment;

    FavoriteToggleRunnable(AppDetailFragment fragment) {
        this.fragment = fragment;

    }

    @Override
    public final void run() {
        MutablePair result = fragment.appDetail.isFav ? (MutablePair) new RemoveFavoriteRequest().request(fragment.appDetail.packageID, fragment.appDetail.apkID) : (MutablePair) new FavAddSoftProtocol().request(fragment.appDetail.packageID, fragment.appDetail.apkID);
        fragment.handler.post(new FavoriteToggleResultRunnable(this, result));
    }
}
