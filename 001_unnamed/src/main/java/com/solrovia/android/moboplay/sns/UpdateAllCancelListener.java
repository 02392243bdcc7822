package com.solrovia.android.moboplay.sns;

import android.content.DialogInterface;

/**
 * Leaves the updates as they are.
 */
final class UpdateAllCancelListener implements DialogInterface.OnClickListener {
	private final SoftUpgradedActivity activity;

	UpdateAllCancelListener(SoftUpgradedActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
