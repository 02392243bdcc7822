package com.solrovia.android.moboplay.debug;

import android.content.Context;
import android.text.TextUtils;

import com.solrovia.android.moboplay.PandaSpace;
import com.solrovia.android.moboplay.event.AppConstants;
import com.solrovia.android.moboplay.event.ServerConfig;
import com.solrovia.android.moboplay.util.prefs.PreferenceUtil;

/**
 * Applies the debug settings at start: the debug flag, and in debug mode the server address
 * set through DebugReceiver.
 */
public final class DebugHelper {

	static final String KEY_SERVER = "KEY_DEBUG_SERVER_URL";

	private DebugHelper() {
	}

	public static void init() {
		Context context = PandaSpace.getAppContext();
		if (context == null) {
			return;
		}
		AppConstants.DEBUG = DebugConfig.isDebugEnabled(context);
		if (AppConstants.DEBUG) {
			String server = PreferenceUtil.getString(context, KEY_SERVER);
			if (!TextUtils.isEmpty(server)) {
				ServerConfig.baseUrl = server;
			}
		}
	}
}
