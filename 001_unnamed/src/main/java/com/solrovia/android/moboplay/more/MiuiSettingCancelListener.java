package com.solrovia.android.moboplay.more;

import android.content.DialogInterface;

/**
 * Leaves the permission as it is.
 */
final class MiuiSettingCancelListener implements DialogInterface.OnClickListener {
	private final SettingsActivity activity;

	MiuiSettingCancelListener(SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
