package com.solrovia.android.moboplay.memoryoptimize.activity;

import android.view.View;
import android.widget.ExpandableListView;

import com.solrovia.android.moboplay.memoryoptimize.bean.BigFileInfo;
import com.solrovia.android.moboplay.util.prefs.PreferenceUtil;

/**
 * A tap on a file chooses it for deletion, after a warning unless the user turned that off; a
 * second tap takes it back.
 */
class ChildClickListener implements ExpandableListView.OnChildClickListener {
	static final String KEY_NO_WARNING = "BIG_FILE_SELECT_NO_WARNING";

	private final DeviceCleanerActivity activity;

	ChildClickListener(DeviceCleanerActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		BigFileInfo info = (BigFileInfo) activity.groupAdapter.getChild(groupPosition, childPosition);
		if (!info.checked && !PreferenceUtil.getBoolean(activity, KEY_NO_WARNING, false)) {
			activity.showConfirmDialog(info);
		} else {
			info.checked = !info.checked;
			activity.groupAdapter.notifyDataSetChanged();
			activity.updateCleanButton();
		}
		return true;
	}
}
