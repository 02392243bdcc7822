package com.solrovia.android.moboplay.memoryoptimize.activity;

import android.view.View;
import android.widget.CheckBox;

/**
 * The line around the warning's "don't ask again" box ticks it.
 */
class CheckBoxClickListener implements View.OnClickListener {
	private final DeviceCleanerActivity activity;
	private final CheckBox checkBox;

	CheckBoxClickListener(DeviceCleanerActivity activity, CheckBox checkBox) {
		this.activity = activity;
		this.checkBox = checkBox;
	}

	@Override
	public void onClick(View v) {
		checkBox.setChecked(!checkBox.isChecked());
	}
}
