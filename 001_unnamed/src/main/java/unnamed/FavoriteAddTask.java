/*
 * Runs on the thread pool after a favorite is added: it fetches the newest server favorite and
 * inserts it at the top, then posts FavoriteRefreshTask.
 */
package unnamed;

import com.elraria.nmarket.entity.Favorite;

import java.util.List;

final class FavoriteAddTask implements Runnable {

	final FavoriteListener listener;
	private final Favorite favorite;

	FavoriteAddTask(FavoriteListener favoritelistener, Favorite favorite1) {
		super();
		listener = favoritelistener;
		favorite = favorite1;
	}

	@Override
	public final void run() {
		// One item at offset 0, which is the newest favorite.
		MutablePair result = (MutablePair) new ListFavoriteRequest().request(1, 0);
		// If the status is not 200 or the list is empty, the locally supplied favorite is inserted
		// instead.
		if (200 == ((Integer) result.first).intValue() && ((List) result.second).size() != 0) {
			
			listener.fragment.favorites.add(0,
					(Favorite) ((List) result.second).get(0));
		} else {
			listener.fragment.favorites.add(0, favorite);
		}
		listener.fragment.messageHandler.post(new FavoriteRefreshTask(this));
	}
}
