package com.solrovia.android.moboplay.manage;

import android.content.Context;
import android.os.AsyncTask;

import com.solrovia.android.moboplay.cache.InstalledAppCache;

/**
 * Reads the installed apps off the main thread, then shows the screen's pages.
 */
final class MessageStore extends AsyncTask<Integer, Void, Void> {
	private final SoftInstalledActivity activity;
	private final Context context;

	MessageStore(SoftInstalledActivity activity) {
		this.activity = activity;
		this.context = activity.getApplicationContext();
	}

	@Override
	protected Void doInBackground(Integer... params) {
		InstalledAppCache.load(context);
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		if (!activity.isFinishing()) {
			activity.showContent();
		}
	}
}
