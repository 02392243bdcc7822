package com.solrovia.moboplay.download.flow;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.solrovia.android.moboplay.util.common.AppUtils;
import com.solrovia.android.moboplay.bean.AppInfo;
import com.solrovia.moboplay.newdownload.bean.DownloadTask;
import com.solrovia.moboplay.newdownload.manager.DownloadManager;

/**
 * Keeps the moboplay downloads alive: on start it loads the saved tasks into DownloadManager.
 */
public class DownloadTaskService extends Service {

	private static boolean running = false;

	public static void start(Context context) {
		DownloadManager.getInstance().init(context);
		context.startService(new Intent(context, DownloadTaskService.class));
	}

	public static void ensureStarted(Context context) {
		if (!running) {
			start(context);
		}
	}

	public static boolean isRunning() {
		return running;
	}

	/**
	 * Drops the finished tasks whose app is installed in that version or a newer one.
	 */
	public static void clearTasks(Context context) {
		DownloadManager.getInstance().init(context);
		for (Object o : DownloadManager.getInstance().getAllTasks()) {
			DownloadTask t = (DownloadTask) o;
			if (!t.isCompleted()) {
				continue;
			}
			AppInfo info = AppUtils.getAppInfo(context, t.packageName);
			if (info != null && info.versionCode >= t.versionCode) {
				DownloadManager.getInstance().removeTask(t, false);
			}
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		running = true;
		DownloadManager.getInstance().init(this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		running = false;
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
