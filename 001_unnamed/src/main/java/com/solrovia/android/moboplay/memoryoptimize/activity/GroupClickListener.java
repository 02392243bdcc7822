package com.solrovia.android.moboplay.memoryoptimize.activity;

import android.view.View;
import android.widget.ExpandableListView;

/**
 * The groups stay open: a tap on a group's title does not fold it.
 */
class GroupClickListener implements ExpandableListView.OnGroupClickListener {
	private final DeviceCleanerActivity activity;

	GroupClickListener(DeviceCleanerActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		return true;
	}
}
