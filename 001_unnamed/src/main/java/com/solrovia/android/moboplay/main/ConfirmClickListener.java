package com.solrovia.android.moboplay.main;

import android.content.DialogInterface;
import android.widget.CheckBox;

/**
 * Leaves the program; the check box says whether the downloads go on.
 */
final class ConfirmClickListener implements DialogInterface.OnClickListener {
	private final MainActivity activity;
	private final CheckBox keepDownloading;

	ConfirmClickListener(MainActivity activity, CheckBox keepDownloading) {
		this.activity = activity;
		this.keepDownloading = keepDownloading;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.mainController.handleExit(activity, keepDownloading.isChecked());
	}
}
