/*
 * Observer registered with FavoriteManager. onChanged posts FavoriteLoadingTask to reload the
 * list, and an added favorite is handled on ServerThreadPool by FavoriteAddTask. A removed
 * favorite is taken out of the fragment's list here, then FavoriteEmptyUpdateTask is posted to
 * redraw.
 */
package unnamed;

import com.elraria.nmarket.entity.Favorite;

import java.util.Iterator;

final class FavoriteListener implements FavoriteObserver {

	final AccountFavoriteFragment fragment;

	FavoriteListener(AccountFavoriteFragment accountfavoritefragment) {
		super();
		fragment = accountfavoritefragment;
	}

	@Override
	public final void onChanged() {
		fragment.messageHandler.post(new FavoriteLoadingTask(this));
	}

	// flag is true when a favorite was added, false when it was removed.
	@Override
	public final void onFavoriteUpdated(Favorite favorite, boolean flag) {
		if (flag) {
			ServerThreadPool.getInstance().post(
					new FavoriteAddTask(this, favorite));
		} else {
			// Nothing loaded or an empty list means there is nothing to remove or redraw.
			if (fragment.favorites == null || fragment.favorites.size() <= 0) {
				return;
			}
			// Every entry with the same packageName is removed, and doing it through the iterator
			// avoids a ConcurrentModificationException.
			Iterator iterator = fragment.favorites.iterator();
			while (iterator.hasNext()) {
				Favorite favorite1 = (Favorite) iterator.next();
				if (favorite1.packageName.equals(favorite.packageName))
					iterator.remove();
			}
			fragment.messageHandler.post(new FavoriteEmptyUpdateTask(this));
		}
	}
}
