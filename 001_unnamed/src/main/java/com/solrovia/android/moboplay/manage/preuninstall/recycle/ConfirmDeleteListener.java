package com.solrovia.android.moboplay.manage.preuninstall.recycle;

import android.content.DialogInterface;

/**
 * The user confirmed: the chosen packages are deleted.
 */
class ConfirmDeleteListener implements DialogInterface.OnClickListener {
	private final PreUninstallRecycleActivity activity;

	ConfirmDeleteListener(PreUninstallRecycleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.deleteSelected();
	}
}
