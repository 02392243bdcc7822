// Stand-in for the analytics agent SDK (com.analytics.agent), which no package registry serves.
// It sends nothing: start keeps the configuration, which a test can read.
package com.analytics.agent;

import android.util.Log;

public final class AnalyticsManager {

	private static AnalyticsConfig config;

	private AnalyticsManager() {
	}

	public static void start(AnalyticsConfig c) {
		config = c;
		Log.d("AnalyticsManager", "start key=" + c.appKey + " channel=" + c.channel);
	}

}
