package com.solrovia.android.moboplay.task;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen's background tasks; those still running are cancelled when it closes.
 */
public final class TaskManager {

	private static TaskManager instance;

	private final List<AsyncTask> tasks = new ArrayList<AsyncTask>();

	private TaskManager() {
	}

	public static synchronized TaskManager getInstance() {
		if (instance == null) {
			instance = new TaskManager();
		}
		return instance;
	}

	public synchronized void add(AsyncTask task) {
		tasks.add(task);
	}

	public synchronized void release() {
		for (AsyncTask task : tasks) {
			if (task.getStatus() != AsyncTask.Status.FINISHED) {
				task.cancel(true);
			}
		}
		tasks.clear();
	}
}
