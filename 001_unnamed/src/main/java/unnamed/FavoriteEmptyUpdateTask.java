/*
 * Runs on the fragment's handler after a removal: it redraws the list and applies the same
 * empty-view rule as onLoaded.
 */
package unnamed;

import android.view.View;

import com.elraria.nmarket.application.ElrariaMarketApp;

final class FavoriteEmptyUpdateTask implements Runnable {
	final FavoriteListener listener;

	FavoriteEmptyUpdateTask(FavoriteListener favoritelistener) {
		super();
		listener = favoritelistener;
	}

	@Override
	public final void run() {
		// The adapter is still null before the first load completes.
		if (listener.fragment.favoritesAdapter != null)
			listener.fragment.favoritesAdapter.notifyDataSetChanged();
		if (listener.fragment.favorites.size() == 0
				&& ElrariaMarketApp.getInstance().isLoggedIn()) {
			listener.fragment.noDataView.setVisibility(View.VISIBLE);
		} else {
			listener.fragment.noDataView.setVisibility(View.GONE);
		}
	}
}
