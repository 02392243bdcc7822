package com.solrovia.moboplay.newdownload.util;

import com.solrovia.android.moboplay.bean.AppBean;
import com.solrovia.moboplay.newdownload.bean.DownloadRequest;

/**
 * Makes the download request of a listed app.
 */
public final class TaskFactory {

	private TaskFactory() {
	}

	public static DownloadRequest createRequest(AppBean app) {
		DownloadRequest r = new DownloadRequest(app.identifier, app.versionCode);
		r.versionName = app.versionName;
		r.url = app.downloadUrl;
		r.title = app.name;
		r.displayName = app.name;
		r.iconUrl = app.iconUrl;
		r.resId = app.resId;
		r.size = app.size;
		return r;
	}
}
