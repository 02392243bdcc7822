package com.solrovia.android.moboplay.sns;

import android.database.DataSetObserver;

import com.solrovia.android.moboplay.event.EventType;

/**
 * When the last app of the tab left the ignore list, the pager is built again (it then shows
 * the tab's empty page and the new counts).
 */
final class UpdateDataObserver extends DataSetObserver {
	private final SoftUpgradedIgnoreActivity activity;

	UpdateDataObserver(SoftUpgradedIgnoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onChanged() {
		if (activity.updateList.isEmpty()) {
			activity.onEvent(EventType.EVENT_TYPE_UPGRADE, null);
		}
	}
}
