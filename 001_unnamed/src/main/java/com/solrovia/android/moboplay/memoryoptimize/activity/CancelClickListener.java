package com.solrovia.android.moboplay.memoryoptimize.activity;

import android.app.Dialog;
import android.view.View;

/**
 * The warning is closed and the file stays unchosen.
 */
class CancelClickListener implements View.OnClickListener {
	private final DeviceCleanerActivity activity;
	private final Dialog dialog;

	CancelClickListener(DeviceCleanerActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
