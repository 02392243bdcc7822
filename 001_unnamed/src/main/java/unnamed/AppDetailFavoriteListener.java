package unnamed;

import com.elraria.nmarket.entity.Favorite;

/**
 * Routes favourite changes to the detail fragment.
 */
final class AppDetailFavoriteListener implements FavoriteObserver {
    final AppDetailFragment fragment;

    AppDetailFavoriteListener(AppDetailFragment fragment) {
        this.fragment = fragment;

    }

    @Override
    public final void onChanged() {
        // A general change refetches status on the worker pool instead of updating in place.
        ServerThreadPool.getInstance().post(fragment.refreshRunnable);
    }

    @Override
    public final void onFavoriteUpdated(Favorite favorite, boolean isFavorite) {
        // A single item update is applied directly with the given flag.
        fragment.updateFavIcon(isFavorite);
    }
}
