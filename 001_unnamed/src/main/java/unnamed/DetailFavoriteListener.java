package unnamed;

import com.elraria.nmarket.entity.Favorite;

/**
 * Relays favorite changes to the owner fragment.
 */
final class DetailFavoriteListener implements FavoriteObserver {
    final DetailFragment owner;

    DetailFavoriteListener(DetailFragment fragment) {
        this.owner = fragment;
    }

    @Override
    public void onChanged() {
        // A general change re-runs statusLoader on the pool.
        ServerThreadPool.getInstance().post(this.owner.statusLoader);
    }

    @Override
    public void onFavoriteUpdated(Favorite favorite, boolean favorited) {
        DetailFragment.updateFavoriteState(this.owner, favorited);
    }
}
