package com.solrovia.android.moboplay.entertainment.theone;

import com.solrovia.android.moboplay.bean.AppBean;

/**
 * What the bar at the bottom of an article offers: the app the article is about.
 */
public class BottomPanel {
	private final AppBean app;

	public BottomPanel(AppBean app) {
		this.app = app;
	}

	public AppBean getApp() {
		return app;
	}
}
