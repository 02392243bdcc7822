package com.solrovia.android.moboplay.apkremove;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import com.solrovia.android.moboplay.PandaSpace;
import com.solrovia.android.moboplay.bean.AppInfo;
import com.solrovia.android.moboplay.util.common.AppUtils;
import com.solrovia.android.moboplay.util.prefs.PreferenceUtil;
import com.solrovia.android.moboplay.util.thread.AsyncRunner;
import com.solrovia.moboplay.newdownload.bean.DownloadTask;
import com.solrovia.moboplay.newdownload.manager.DownloadManager;

/**
 * Deletes downloaded apk files once their app is installed, when the setting asks for it.
 */
public final class ApkCleaner {

	private ApkCleaner() {
	}

	private static boolean enabled(Context context) {
		return PreferenceUtil.getBoolean(context, "DELETE_AFTER_INSTALLED", PreferenceUtil.DEFAULT_DELETE_AFTER_INSTALLED);
	}

	/**
	 * At start: cleans the files of apps that were installed meanwhile.
	 */
	public static void init() {
		final Context context = PandaSpace.getAppContext();
		if (context == null || !enabled(context)) {
			return;
		}
		AsyncRunner.execute(new Runnable() {
			@Override
			public void run() {
				DownloadManager.getInstance().init(context);
				List<DownloadTask> installed = new ArrayList<DownloadTask>();
				for (Object o : DownloadManager.getInstance().getAllTasks()) {
					DownloadTask t = (DownloadTask) o;
					AppInfo info = AppUtils.getAppInfo(context, t.packageName);
					if (t.isCompleted() && info != null && info.versionCode >= t.versionCode) {
						installed.add(t);
					}
				}
				for (DownloadTask t : installed) {
					DownloadManager.getInstance().removeTask(t, true);
				}
			}
		});
	}

	public static void onInstalled(Context context, String packageName) {
		if (!enabled(context)) {
			return;
		}
		DownloadTask task = DownloadManager.getInstance().getTask(packageName);
		AppInfo info = AppUtils.getAppInfo(context, packageName);
		if (task != null && task.isCompleted() && info != null && info.versionCode >= task.versionCode) {
			DownloadManager.getInstance().removeTask(task, true);
		}
	}
}
