package com.solrovia.android.moboplay.manage;

import android.content.DialogInterface;

/**
 * Closes the survey without sending it.
 */
final class CancelListener implements DialogInterface.OnClickListener {
	private final SoftInstalledActivity activity;

	CancelListener(SoftInstalledActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.selectedIndex = 0;
		dialog.dismiss();
	}
}
