package com.solrovia.android.moboplay.manage.preuninstall.recycle;

import android.content.DialogInterface;

/**
 * The user confirmed: the chosen packages are installed again.
 */
class ConfirmReinstallListener implements DialogInterface.OnClickListener {
	private final PreUninstallRecycleActivity activity;

	ConfirmReinstallListener(PreUninstallRecycleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.reinstallSelected();
	}
}
