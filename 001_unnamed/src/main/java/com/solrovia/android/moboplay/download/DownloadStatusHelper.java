package com.solrovia.android.moboplay.download;

import android.content.Context;

import com.solrovia.android.moboplay.bean.AppBean;
import com.solrovia.android.moboplay.bean.AppInfo;
import com.solrovia.android.moboplay.util.common.AppUtils;
import com.solrovia.moboplay.newdownload.bean.DownloadTask;
import com.solrovia.moboplay.newdownload.manager.DownloadManager;
import com.solrovia.moboplay.newdownload.util.TaskFactory;

/**
 * What an app's button shows: from its download task, else from the installed version.
 */
public final class DownloadStatusHelper {

	public static final int STATUS_DOWNLOAD = 0;
	public static final int STATUS_UPDATE = 1;
	public static final int STATUS_DOWNLOADING = 3;
	public static final int STATUS_WAITING = 5;
	public static final int STATUS_PAUSED = 6;
	public static final int STATUS_FAILED = 7;
	/** Downloaded, waiting to be installed. */
	public static final int STATUS_INSTALL = 8;
	public static final int STATUS_VERIFYING = 11;
	/** Installed in this version or a newer one. */
	public static final int STATUS_OPEN = 13;

	private DownloadStatusHelper() {
	}

	public static int getStatus(Context context, AppBean app) {
		AppInfo installed = app.identifier == null ? null : AppUtils.getAppInfo(context, app.identifier);
		if (installed != null && installed.versionCode >= app.versionCode) {
			return STATUS_OPEN;
		}
		DownloadTask task = DownloadManager.getInstance().findTask(TaskFactory.createRequest(app));
		if (task != null) {
			switch (task.state) {
			case DownloadTask.STATE_WAITING:
				return STATUS_WAITING;
			case DownloadTask.STATE_DOWNLOADING:
				return STATUS_DOWNLOADING;
			case DownloadTask.STATE_VERIFYING:
				return STATUS_VERIFYING;
			case DownloadTask.STATE_PAUSED:
				return STATUS_PAUSED;
			case DownloadTask.STATE_FAILED:
				return STATUS_FAILED;
			case DownloadTask.STATE_FINISHED:
				if (task.isDownloaded()) {
					return STATUS_INSTALL;
				}
				break;
			default:
				break;
			}
		}
		return installed != null ? STATUS_UPDATE : STATUS_DOWNLOAD;
	}
}
