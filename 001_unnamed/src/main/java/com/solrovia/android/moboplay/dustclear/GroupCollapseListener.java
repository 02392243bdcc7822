package com.solrovia.android.moboplay.dustclear;

import android.widget.ExpandableListView;

/**
 * When the last open group closes, the circle comes back.
 */
class GroupCollapseListener implements ExpandableListView.OnGroupCollapseListener {
	private final DustClearActivity activity;

	GroupCollapseListener(DustClearActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGroupCollapse(int groupPosition) {
		if (activity.noGroupExpanded()) {
			activity.animAddCircle(activity.circleLayout);
		}
	}
}
