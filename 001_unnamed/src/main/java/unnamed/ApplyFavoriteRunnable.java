/*
 * Runs on DetailFragment's handler after FavoriteStatusLoader finds that the app is a favorite,
 * and turns the fragment's favorite state on.
 */
package unnamed;

final class ApplyFavoriteRunnable implements Runnable {
    final FavoriteStatusLoader loader;

    ApplyFavoriteRunnable(FavoriteStatusLoader wrapper) {
        this.loader = wrapper;
    }

    @Override
    public void run() {
        DetailFragment.updateFavoriteState(this.loader.owner, true);
    }
}
