package com.solrovia.android.moboplay.debug;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solrovia.android.moboplay.event.AppConstants;
import com.solrovia.android.moboplay.event.ServerConfig;
import com.solrovia.android.moboplay.util.prefs.PreferenceUtil;

import java.util.Arrays;
import java.util.List;

/**
 * Debug commands, taken only while the debug mode is on: set the server address ("url" extra)
 * or switch the debug log ("enable" extra).
 */
public class DebugReceiver extends BroadcastReceiver {

	public static final String ACTION_SERVER = "com.solrovia.android.moboplay.debug.SERVER";
	public static final String ACTION_LOG = "com.solrovia.android.moboplay.debug.LOG";

	public static List<String> getActions() {
		return Arrays.asList(ACTION_SERVER, ACTION_LOG);
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!DebugConfig.isDebugEnabled(context)) {
			return;
		}
		if (ACTION_SERVER.equals(intent.getAction())) {
			String url = intent.getStringExtra("url");
			if (url != null) {
				PreferenceUtil.putString(context, DebugHelper.KEY_SERVER, url);
				ServerConfig.baseUrl = url;
			}
		} else if (ACTION_LOG.equals(intent.getAction())) {
			AppConstants.DEBUG = intent.getBooleanExtra("enable", true);
		}
	}
}
