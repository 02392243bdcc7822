/*
 * Retry handler for the footer shown after a failed page load: it starts another request, clears
 * loadFailed so the footer shows the loading row, and redraws.
 */
package unnamed;

import android.view.View;

final class LoadMoreClickListener implements View.OnClickListener {
	final CommentListAdapter adapter;
	LoadMoreClickListener(CommentListAdapter adapter) {
		super();
		this.adapter = adapter;
	}

	@Override
	public final void onClick(final View v) {
		adapter.loadNextPage();
		adapter.loadFailed = false;
		adapter.refreshListener.onDataChanged();
	}
}
