package com.solrovia.android.moboplay.more;

import android.content.DialogInterface;
import android.provider.Settings;

import com.elraria.nmarket.R;
import com.solrovia.android.moboplay.util.ui.ToastUtil;

/**
 * Sets the system's default install location (0 auto, 1 phone, 2 SD card) and shows the choice.
 */
final class InstallLocationSelectListener implements DialogInterface.OnClickListener {
	private final SettingsActivity activity;
	private final String[] choices;

	InstallLocationSelectListener(SettingsActivity activity, String[] choices) {
		this.activity = activity;
		this.choices = choices;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		try {
			Settings.Global.putInt(activity.getContentResolver(), "default_install_location", which);
			if (activity.installDirDescView != null) {
				activity.installDirDescView.setText(choices[which]);
			}
		} catch (SecurityException e) {
			ToastUtil.show(activity, R.string.setting_install_dir_denied);
		}
	}
}
