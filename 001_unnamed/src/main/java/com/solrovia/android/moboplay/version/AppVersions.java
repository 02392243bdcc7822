package com.solrovia.android.moboplay.version;

import com.solrovia.moboplay.newdownload.bean.DownloadTask;
import com.solrovia.moboplay.newdownload.manager.DownloadManager;

/**
 * The version under which the program downloaded an app, which the market may number
 * differently from the app itself.
 */
public final class AppVersions {

	private AppVersions() {
	}

	/**
	 * The version of the program's download of the package, else installedVersion.
	 */
	public static int getRecordedVersion(String packageName, int installedVersion) {
		DownloadTask task = DownloadManager.getInstance().getTask(packageName);
		return task != null ? task.versionCode : installedVersion;
	}
}
