package com.solrovia.android.moboplay.sns;

import android.app.Dialog;
import android.view.View;

/**
 * Closes the pause or cancel choice.
 */
final class CancelButtonClickListener implements View.OnClickListener {
	private final SoftUpgradedActivity activity;
	private final Dialog dialog;

	CancelButtonClickListener(SoftUpgradedActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
