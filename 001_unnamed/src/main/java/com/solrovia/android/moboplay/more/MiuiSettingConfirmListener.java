package com.solrovia.android.moboplay.more;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Opens MIUI's permission page of the program (to allow its float window), or the system's
 * app details page where there is none.
 */
final class MiuiSettingConfirmListener implements DialogInterface.OnClickListener {
	private final SettingsActivity activity;

	MiuiSettingConfirmListener(SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		Intent miui = new Intent("miui.intent.action.APP_PERM_EDITOR");
		miui.putExtra("extra_pkgname", activity.getPackageName());
		if (activity.getPackageManager().resolveActivity(miui, 0) != null) {
			activity.startActivity(miui);
		} else {
			Intent details = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
					Uri.fromParts("package", activity.getPackageName(), null));
			activity.startActivity(details);
		}
	}
}
