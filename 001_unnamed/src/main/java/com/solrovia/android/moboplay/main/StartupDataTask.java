package com.solrovia.android.moboplay.main;

import android.content.Context;
import android.os.AsyncTask;

import com.solrovia.android.moboplay.task.TaskManager;

import com.solrovia.android.moboplay.cache.InstalledAppCache;
import com.solrovia.android.moboplay.notify.NotifyManager;
import com.solrovia.moboplay.newdownload.manager.DownloadManager;

/**
 * Reads what the main view shows at start (installed apps, saved downloads), then refreshes the
 * tabs and the message count.
 */
final class StartupDataTask extends AsyncTask<Void, Void, Void> {
	private final MainActivity activity;
	private final Context context;

	StartupDataTask(MainActivity activity) {
		this.activity = activity;
		TaskManager.getInstance().add(this);
		this.context = activity.getApplicationContext();
	}

	@Override
	protected Void doInBackground(Void... params) {
		InstalledAppCache.load(context);
		DownloadManager.getInstance().init(context);
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		NotifyManager.refresh();
		activity.refreshTabs();
	}
}
