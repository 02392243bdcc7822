package com.solrovia.android.moboplay.notify;

import com.solrovia.android.moboplay.widget.pulltorefresh.PullToRefreshListView;

/**
 * A pull on the message list reads the messages again.
 */
final class ListLoadListener implements PullToRefreshListView.RefreshListener {
	private final MessageListActivity activity;

	ListLoadListener(MessageListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.handleMessage(1);
	}
}
