package com.solrovia.android.moboplay.activity;

import android.view.View;

import com.solrovia.android.moboplay.common.list.PagedAppList;

/**
 * The app list's first page: the loading layer goes, shows the empty text, or offers a retry.
 */
final class LoadListener implements PagedAppList.Listener {
	private final AppListActivity activity;
	private boolean first = true;

	LoadListener(AppListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoaded(boolean success, int count) {
		if (activity.loadingView == null || !first) {
			return;
		}
		if (!success) {
			activity.loadingView.setRetryCallback(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					activity.loadData();
				}
			});
			return;
		}
		first = false;
		if (count == 0) {
			activity.loadingView.showEmpty();
		} else {
			activity.showLoading(false);
		}
	}
}
