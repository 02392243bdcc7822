package com.solrovia.android.moboplay.manage.speedup.memory;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import java.util.List;

/**
 * The phone's memory in use, and the memory boost: the background apps that are not part of the
 * system are stopped on a thread of its own; the callback hears the result on the main thread.
 */
public final class MemoryMonitor {

	public static final int STATE_IDLE = 0;
	public static final int STATE_CLEANING = 1;
	public static final int STATE_DONE = 2;

	/**
	 * Gets the share of memory in use before and after a boost (0 to 1) and the bytes freed.
	 */
	public interface Callback {
		void onCleanFinished(float ratioBefore, float ratioAfter, long freed);
	}

	private static final Handler handler = new Handler(Looper.getMainLooper());
	private static volatile int state = STATE_IDLE;
	private static Callback callback;

	private MemoryMonitor() {
	}

	private static ActivityManager.MemoryInfo memoryInfo(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(info);
		return info;
	}

	/**
	 * The share of memory in use, 0 to 1.
	 */
	public static float getUsageRatio(Context context) {
		ActivityManager.MemoryInfo info = memoryInfo(context);
		if (info.totalMem <= 0) {
			return 0f;
		}
		return (float) (info.totalMem - info.availMem) / info.totalMem;
	}

	public static int getState() {
		return state;
	}

	public static synchronized void setCallback(Callback cb) {
		callback = cb;
	}

	/**
	 * Starts a boost unless one is running.
	 */
	public static void clean(Context context) {
		if (state == STATE_CLEANING) {
			return;
		}
		state = STATE_CLEANING;
		final Context app = context.getApplicationContext();
		new Thread(new Runnable() {
			@Override
			public void run() {
				final float before = getUsageRatio(app);
				final long availBefore = memoryInfo(app).availMem;
				ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
				PackageManager pm = app.getPackageManager();
				List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
				if (processes != null) {
					for (ActivityManager.RunningAppProcessInfo info : processes) {
						if (info.pkgList == null
								|| info.importance < ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE) {
							continue;
						}
						for (String pkg : info.pkgList) {
							if (pkg.equals(app.getPackageName())) {
								continue;
							}
							try {
								ApplicationInfo ai = pm.getApplicationInfo(pkg, 0);
								if ((ai.flags & (ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_PERSISTENT)) == 0) {
									am.killBackgroundProcesses(pkg);
								}
							} catch (PackageManager.NameNotFoundException e) {
							}
						}
					}
				}
				final float after = getUsageRatio(app);
				final long freed = Math.max(0, memoryInfo(app).availMem - availBefore);
				handler.post(new Runnable() {
					@Override
					public void run() {
						state = STATE_DONE;
						Callback cb;
						synchronized (MemoryMonitor.class) {
							cb = callback;
						}
						if (cb != null) {
							cb.onCleanFinished(before, after, freed);
						}
					}
				});
			}
		}, "memory-boost").start();
	}
}
