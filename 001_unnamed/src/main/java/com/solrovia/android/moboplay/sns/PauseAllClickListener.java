package com.solrovia.android.moboplay.sns;

import android.app.Dialog;
import android.view.View;

/**
 * Pauses every listed download.
 */
final class PauseAllClickListener implements View.OnClickListener {
	private final SoftUpgradedActivity activity;
	private final Dialog dialog;

	PauseAllClickListener(SoftUpgradedActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		activity.pauseAllTasks();
		dialog.dismiss();
	}
}
