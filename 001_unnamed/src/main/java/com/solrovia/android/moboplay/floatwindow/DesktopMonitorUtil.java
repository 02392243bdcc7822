package com.solrovia.android.moboplay.floatwindow;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

/**
 * Watches whether the desktop (a home launcher) is in front and shows the float window only
 * there.
 */
public final class DesktopMonitorUtil {

	private static final long INTERVAL = 2000L;

	private static final Handler handler = new Handler(Looper.getMainLooper());
	private static Runnable monitor;

	private DesktopMonitorUtil() {
	}

	public static synchronized void start(Context context) {
		if (monitor != null) {
			return;
		}
		final Context app = context.getApplicationContext();
		monitor = new Runnable() {
			@Override
			public void run() {
				if (isDesktopInFront(app)) {
					FloatWindowUtil.showFloatWindow(app);
				} else {
					FloatWindowUtil.dismissFloatWindow(app);
				}
				handler.postDelayed(this, INTERVAL);
			}
		};
		handler.post(monitor);
	}

	public static synchronized void stop(Context context) {
		if (monitor != null) {
			handler.removeCallbacks(monitor);
			monitor = null;
		}
		FloatWindowUtil.dismissFloatWindow(context);
	}

	@SuppressWarnings("deprecation")
	static boolean isDesktopInFront(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
		if (tasks == null || tasks.isEmpty() || tasks.get(0).topActivity == null) {
			return false;
		}
		String top = tasks.get(0).topActivity.getPackageName();
		Intent home = new Intent(Intent.ACTION_MAIN);
		home.addCategory(Intent.CATEGORY_HOME);
		for (ResolveInfo info : context.getPackageManager().queryIntentActivities(home, 0)) {
			if (info.activityInfo != null && top.equals(info.activityInfo.packageName)) {
				return true;
			}
		}
		return false;
	}
}
