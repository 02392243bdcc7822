package com.solrovia.android.moboplay.dustclear;

import android.os.Handler;
import android.os.Looper;

import java.util.LinkedList;

/**
 * Runs the tasks on the main thread one after another, GAP milliseconds apart, so that the
 * animations they start do not overlap.
 */
class RunnableQueue {
	private static final long GAP = 300;

	private final LinkedList<Runnable> tasks = new LinkedList<Runnable>();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean running = false;

	private final Runnable next = new Runnable() {
		@Override
		public void run() {
			Runnable task;
			synchronized (tasks) {
				task = tasks.poll();
				running = task != null;
			}
			if (task != null) {
				task.run();
				handler.postDelayed(this, GAP);
			}
		}
	};

	void enqueue(Runnable task) {
		synchronized (tasks) {
			tasks.add(task);
			if (running) {
				return;
			}
			running = true;
		}
		handler.post(next);
	}
}
