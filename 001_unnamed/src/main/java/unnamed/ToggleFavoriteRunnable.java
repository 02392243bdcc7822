package unnamed;

final class ToggleFavoriteRunnable implements Runnable {
    final DetailFragment owner;

    ToggleFavoriteRunnable(DetailFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void run() {
        // The current isFav picks the request: remove when favorited, add otherwise.
        ApiResponse response = (ApiResponse) (this.owner.appInfo.isFav ? new RemoveFavoriteRequest() : new FavAddSoftProtocol()).request(this.owner.appInfo.packageID, this.owner.appInfo.apkID);
        this.owner.handler.post(new FavoriteResultRunnable(this, response));
    }
}
