package com.solrovia.android.moboplay.sns;

import android.database.DataSetObserver;

/**
 * The size on the update-all button follows the list.
 */
final class AppListObserver extends DataSetObserver {
	private final SoftUpgradedActivity activity;

	AppListObserver(SoftUpgradedActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onChanged() {
		activity.refreshSizeInfo();
	}
}
