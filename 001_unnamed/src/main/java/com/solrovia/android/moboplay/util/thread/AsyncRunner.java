package com.solrovia.android.moboplay.util.thread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work on a background pool, or on the main thread now or after a delay.
 */
public final class AsyncRunner {

	private static Handler mainHandler;
	private static ExecutorService executor;

	private AsyncRunner() {
	}

	public static synchronized void init() {
		if (mainHandler == null) {
			mainHandler = new Handler(Looper.getMainLooper());
		}
		if (executor == null || executor.isShutdown()) {
			executor = Executors.newCachedThreadPool();
		}
	}

	/**
	 * Runs the task on a background thread.
	 */
	public static void execute(Runnable task) {
		init();
		executor.execute(task);
	}

	/**
	 * Runs the task on the main thread.
	 */
	public static void post(Runnable task) {
		init();
		mainHandler.post(task);
	}

	public static void runDelayed(Runnable task, long delayMillis) {
		init();
		mainHandler.postDelayed(task, delayMillis);
	}
}
