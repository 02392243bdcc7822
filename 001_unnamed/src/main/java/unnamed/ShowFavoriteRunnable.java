/*
 * Main-thread step posted by FetchDetailRunnable that calls updateFavIcon with true to show the
 * favorite state.
 */
package unnamed;

final class ShowFavoriteRunnable implements Runnable {
    final FetchDetailRunnable fetchRunnable;

    ShowFavoriteRunnable(FetchDetailRunnable fetchRunnable) {
        this.fetchRunnable = fetchRunnable;

    }

    @Override
    public final void run() {
        fetchRunnable.fragment.updateFavIcon(true);
    }
}
