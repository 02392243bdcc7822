package com.solrovia.android.moboplay.dustclear;

import android.widget.ExpandableListView;

/**
 * The first group opened folds the circle away to make room for the list.
 */
class GroupExpandListener implements ExpandableListView.OnGroupExpandListener {
	private final DustClearActivity activity;

	GroupExpandListener(DustClearActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onGroupExpand(int groupPosition) {
		int expanded = 0;
		for (int i = 0; i < activity.dummyList.getExpandableListAdapter().getGroupCount(); i++) {
			if (activity.dummyList.isGroupExpanded(i)
					&& activity.dummyList.getExpandableListAdapter().getChildrenCount(i) != 0) {
				expanded++;
			}
		}
		if (expanded == 1 && activity.dummyList.getExpandableListAdapter().getChildrenCount(groupPosition) != 0) {
			activity.animDeleteCircle(activity.circleLayout);
		}
	}
}
