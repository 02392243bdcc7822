// Stand-in for the NdAnalytics SDK's settings (com.nd.analytics), which no package registry
// serves: it only holds the app id and key handed to NdAnalytics.initialize.
package com.nd.analytics;

public class NdAnalyticsSettings {

	private int appId;
	private String appKey;

	public void setAppId(int appId) {
		this.appId = appId;
	}

	public int getAppId() {
		return appId;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

}
