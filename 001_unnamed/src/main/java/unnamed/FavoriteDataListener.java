/*
 * Redraws the favorites list when a row's bound data changes; each row's DownloadLayoutView
 * receives this listener.
 */
package unnamed;

final class FavoriteDataListener implements DataChangeListener {
	final AccountFavoriteFragment fragment;

	FavoriteDataListener(AccountFavoriteFragment accountfavoritefragment) {
		super();
		fragment = accountfavoritefragment;
	}

	@Override
	public final void onUpdate() {
		fragment.favoritesAdapter.notifyDataSetChanged();
	}
}
