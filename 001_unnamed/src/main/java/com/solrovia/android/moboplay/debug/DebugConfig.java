package com.solrovia.android.moboplay.debug;

import android.content.Context;

import com.solrovia.android.moboplay.util.prefs.PreferenceUtil;

/**
 * Whether the debug mode is on (turned on by tapping the about screen's title).
 */
public final class DebugConfig {

	static final String KEY = "KEY_DEBUG_ENABLED";

	private DebugConfig() {
	}

	public static boolean isDebugEnabled(Context context) {
		return PreferenceUtil.getBoolean(context, KEY, false);
	}

	public static void setDebugEnabled(Context context, boolean enabled) {
		PreferenceUtil.putBoolean(context, KEY, enabled);
		DebugHelper.init();
	}
}
