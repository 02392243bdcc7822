/*
 * Runs on the fragment's handler after FavoriteAddTask inserts a favorite; it gives the adapter
 * the list and redraws, and skips both when no adapter exists yet.
 */
package unnamed;

final class FavoriteRefreshTask implements Runnable {

	final FavoriteAddTask task;

	FavoriteRefreshTask(FavoriteAddTask favoriteaddtask) {
		super();
		task = favoriteaddtask;
	}

	@Override
	public final void run() {
		if (task.listener.fragment.favoritesAdapter != null) {
			task.listener.fragment.favoritesAdapter
					.setItems(task.listener.fragment.favorites);
			task.listener.fragment.favoritesAdapter.notifyDataSetChanged();
		}
	}
}
