// Stand-in for the analytics agent SDK's configuration (com.analytics.agent), which no package
// registry serves: it holds the app key and channel handed to AnalyticsManager.start.
package com.analytics.agent;

import android.content.Context;

public class AnalyticsConfig {

	final Context context;
	final String appKey;
	final String channel;

	public AnalyticsConfig(Context context, String appKey, String channel) {
		this.context = context;
		this.appKey = appKey;
		this.channel = channel;
	}


}
