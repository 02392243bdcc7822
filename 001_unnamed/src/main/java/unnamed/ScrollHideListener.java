/*
 * Scroll listener that hides the soft keyboard whenever the list's scroll state changes;
 * individual scroll steps are ignored.
 */
package unnamed;

import android.widget.AbsListView;

final class ScrollHideListener implements AbsListView.OnScrollListener {
	ScrollHideListener(MainSearchFragment fragment) {
		this.owner = fragment;
	}

	private final MainSearchFragment owner;

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		owner.hideKeyboard();
	}
}
