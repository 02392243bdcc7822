package com.solrovia.android.moboplay.sns;

import com.solrovia.android.moboplay.widget.pulltorefresh.PullToRefreshListView;

/**
 * A pull reads the tab's ignored updates again.
 */
final class ForeverRefreshListener implements PullToRefreshListView.RefreshListener {
	private final SoftUpgradedIgnoreActivity activity;

	ForeverRefreshListener(SoftUpgradedIgnoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.loadIgnoredApps(activity.foreverList, 1);
		if (activity.foreverAdapter != null) {
			activity.foreverAdapter.onRefreshDone();
		}
	}
}
