package com.solrovia.android.moboplay.manage.speedup.config;

import android.content.Context;

import com.solrovia.android.moboplay.util.prefs.PreferenceUtil;

/**
 * Whether the program reminds the user to speed the phone up.
 */
public class SpeedUpSettings {

	private static final String KEY = "KEY_SPEEDUP_REMIND";

	public boolean isEnabled(Context context) {
		return PreferenceUtil.getBoolean(context, KEY, true);
	}

	public void setEnabled(Context context, boolean enabled) {
		PreferenceUtil.putBoolean(context, KEY, enabled);
	}
}
