package com.solrovia.android.moboplay.util.onekey;

import android.content.Context;

import com.solrovia.android.moboplay.util.prefs.PreferenceUtil;

/**
 * Whether the one-key install of recommended apps was done on this device.
 */
public final class OneKeyUtil {

	private static final String KEY = "KEY_ONEKEYINSTALL_DONE";

	private OneKeyUtil() {
	}

	public static boolean isInstalled(Context context) {
		return PreferenceUtil.getBoolean(context, KEY, false);
	}

	public static void setInstalled(Context context) {
		PreferenceUtil.putBoolean(context, KEY, true);
	}
}
