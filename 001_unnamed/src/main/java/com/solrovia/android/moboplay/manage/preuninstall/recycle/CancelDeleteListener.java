package com.solrovia.android.moboplay.manage.preuninstall.recycle;

import android.content.DialogInterface;

/**
 * The user changed his mind: nothing happens.
 */
class CancelDeleteListener implements DialogInterface.OnClickListener {
	private final PreUninstallRecycleActivity activity;

	CancelDeleteListener(PreUninstallRecycleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
