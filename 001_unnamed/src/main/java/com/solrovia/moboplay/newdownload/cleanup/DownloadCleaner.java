package com.solrovia.moboplay.newdownload.cleanup;

import com.solrovia.moboplay.newdownload.bean.DownloadTask;
import com.solrovia.moboplay.newdownload.manager.DownloadManager;
import com.solrovia.moboplay.newdownload.util.DownloadTaskUtil;

import java.util.List;

/**
 * Removes download tasks and their files that are no longer wanted.
 */
public final class DownloadCleaner {

	private static DownloadCleaner instance;

	private DownloadCleaner() {
	}

	public static synchronized DownloadCleaner getInstance() {
		if (instance == null) {
			instance = new DownloadCleaner();
		}
		return instance;
	}

	/**
	 * The held task for the same app as the given one, or null.
	 */
	public Object findTask(DownloadTask task) {
		return DownloadManager.getInstance().findTask(task);
	}

	/**
	 * Drops the task and deletes its files.
	 */
	public void removeTask(DownloadTask task) {
		DownloadTaskUtil.deleteFile(task);
		DownloadManager.getInstance().removeTask(task, true);
	}

	/**
	 * Drops every finished or failed task of the package, with its files.
	 */
	public void clean(String packageName) {
		List all = DownloadManager.getInstance().getAllTasks();
		for (Object o : all) {
			DownloadTask t = (DownloadTask) o;
			if (packageName.equals(t.packageName) && !t.isRunning()) {
				removeTask(t);
			}
		}
	}
}
