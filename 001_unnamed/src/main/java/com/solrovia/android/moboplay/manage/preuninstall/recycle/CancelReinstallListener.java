package com.solrovia.android.moboplay.manage.preuninstall.recycle;

import android.content.DialogInterface;

/**
 * The user changed his mind: nothing happens.
 */
class CancelReinstallListener implements DialogInterface.OnClickListener {
	private final PreUninstallRecycleActivity activity;

	CancelReinstallListener(PreUninstallRecycleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
