package com.solrovia.android.moboplay.sns;

import com.solrovia.android.moboplay.widget.pulltorefresh.PullToRefreshListView;

/**
 * A pull checks for updates again.
 */
final class AppListRefreshListener implements PullToRefreshListView.RefreshListener {
	private final SoftUpgradedActivity activity;

	AppListRefreshListener(SoftUpgradedActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.reloadApps();
	}
}
