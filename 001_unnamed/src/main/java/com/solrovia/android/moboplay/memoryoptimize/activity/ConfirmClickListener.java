package com.solrovia.android.moboplay.memoryoptimize.activity;

import android.app.Dialog;
import android.view.View;
import android.widget.CheckBox;

import com.solrovia.android.moboplay.memoryoptimize.bean.BigFileInfo;
import com.solrovia.android.moboplay.util.prefs.PreferenceUtil;

/**
 * The user accepts the warning: the file is chosen, and with the box ticked the warning is not
 * shown again.
 */
class ConfirmClickListener implements View.OnClickListener {
	private final DeviceCleanerActivity activity;
	private final CheckBox checkBox;
	private final BigFileInfo fileInfo;
	private final Dialog dialog;

	ConfirmClickListener(DeviceCleanerActivity activity, CheckBox checkBox, BigFileInfo fileInfo, Dialog dialog) {
		this.activity = activity;
		this.checkBox = checkBox;
		this.fileInfo = fileInfo;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (checkBox.isChecked()) {
			PreferenceUtil.putBoolean(activity, ChildClickListener.KEY_NO_WARNING, true);
		}
		fileInfo.checked = true;
		dialog.dismiss();
		if (activity.groupAdapter != null) {
			activity.groupAdapter.notifyDataSetChanged();
			activity.updateCleanButton();
		}
	}
}
