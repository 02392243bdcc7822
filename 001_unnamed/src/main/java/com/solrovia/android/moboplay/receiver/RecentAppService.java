package com.solrovia.android.moboplay.receiver;

import android.app.ActivityManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Notes which apps the user has recently had in front, newest first.
 */
public class RecentAppService extends Service {

	private static final long INTERVAL = 30000L;
	private static final int MAX = 20;

	private static boolean running = false;
	private static final LinkedList<String> recent = new LinkedList<String>();

	private final Handler handler = new Handler();
	private final Runnable sample = new Runnable() {
		@Override
		public void run() {
			record();
			handler.postDelayed(this, INTERVAL);
		}
	};

	public static boolean isRunning() {
		return running;
	}

	public static void start(Context context) {
		context.startService(new Intent(context, RecentAppService.class));
	}

	public static synchronized List<String> getRecentApps() {
		return new ArrayList<String>(recent);
	}

	@SuppressWarnings("deprecation")
	void record() {
		ActivityManager am = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		if (tasks == null || tasks.isEmpty() || tasks.get(0).topActivity == null) {
			return;
		}
		String pkg = tasks.get(0).topActivity.getPackageName();
		synchronized (RecentAppService.class) {
			recent.remove(pkg);
			recent.addFirst(pkg);
			while (recent.size() > MAX) {
				recent.removeLast();
			}
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		running = true;
		handler.post(sample);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacks(sample);
		running = false;
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
