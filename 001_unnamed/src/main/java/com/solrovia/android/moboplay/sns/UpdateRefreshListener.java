package com.solrovia.android.moboplay.sns;

import com.solrovia.android.moboplay.widget.pulltorefresh.PullToRefreshListView;

/**
 * A pull reads the tab's ignored updates again.
 */
final class UpdateRefreshListener implements PullToRefreshListView.RefreshListener {
	private final SoftUpgradedIgnoreActivity activity;

	UpdateRefreshListener(SoftUpgradedIgnoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.loadIgnoredApps(activity.updateList, 0);
		if (activity.updateAdapter != null) {
			activity.updateAdapter.onRefreshDone();
		}
	}
}
