package com.solrovia.android.moboplay.manage;

import android.content.DialogInterface;

/**
 * The survey's positive button until UninstallConfirmListener replaces it.
 */
final class ConfirmListener implements DialogInterface.OnClickListener {
	private final SoftInstalledActivity activity;

	ConfirmListener(SoftInstalledActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
