/*
 * Runs on the fragment's handler after FavoriteManager reports a change, hiding the loading view
 * and calling the fragment's reload.
 */
package unnamed;

import android.view.View;

final class FavoriteLoadingTask implements Runnable {

	final FavoriteListener listener;
	private final boolean visible;

	FavoriteLoadingTask(FavoriteListener favoritelistener) {
		super();
		listener = favoritelistener;
		visible = true;
	}

	@Override
	public final void run() {
		listener.fragment.loadingView.setVisibility(View.GONE);
		listener.fragment.reload();
	}
}
