package com.solrovia.android.moboplay.main;

import android.content.DialogInterface;

/**
 * Stays in the program.
 */
final class CancelClickListener implements DialogInterface.OnClickListener {
	private final MainActivity activity;

	CancelClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.exitPending = false;
		dialog.dismiss();
	}
}
