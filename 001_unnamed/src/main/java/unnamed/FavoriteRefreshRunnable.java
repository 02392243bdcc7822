/*
 * Posted by onSelected; it re-runs initViews only for position 0, and only while the fragment is
 * still attached.
 */
package unnamed;

final class FavoriteRefreshRunnable implements Runnable {
	final AccountFavoriteFragment fragment;
	private final int position;

	FavoriteRefreshRunnable(AccountFavoriteFragment fragment, int position) {
		this.fragment = fragment;
		this.position = position;
	}

	@Override
	public final void run() {
		if (position == 0 && fragment.getActivity() != null) {
			fragment.initViews();
		}
	}
}
