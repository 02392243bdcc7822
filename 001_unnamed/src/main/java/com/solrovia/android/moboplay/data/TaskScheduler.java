package com.solrovia.android.moboplay.data;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.solrovia.android.moboplay.receiver.UpdateReceiver;

/**
 * Runs the program's delayed background jobs, such as the update check, and drops them all
 * when the program leaves.
 */
public final class TaskScheduler {

	/** Delay of a scheduled update check, in milliseconds. */
	private static final long UPDATE_DELAY = 1000L;

	private static final Handler handler = new Handler(Looper.getMainLooper());

	/** Token marking the scheduled update check on the handler. */
	private static final Object UPDATE_TOKEN = new Object();

	private TaskScheduler() {
	}

	/**
	 * Schedules a fresh update check; one already waiting is replaced.
	 */
	public static void schedule(Context context) {
		final Context app = context.getApplicationContext();
		handler.removeCallbacksAndMessages(UPDATE_TOKEN);
		handler.postAtTime(new Runnable() {
			@Override
			public void run() {
				UpdateReceiver.checkUpdate(app, false);
			}
		}, UPDATE_TOKEN, SystemClock.uptimeMillis() + UPDATE_DELAY);
	}

	public static void post(Runnable task, long delayMillis) {
		handler.postDelayed(task, delayMillis);
	}

	public static void clearAll() {
		handler.removeCallbacksAndMessages(null);
	}
}
