package com.solrovia.android.moboplay;

import android.content.Context;
import android.os.AsyncTask;

import com.solrovia.android.moboplay.cache.InstalledAppCache;
import com.solrovia.android.moboplay.data.TaskScheduler;
import com.solrovia.android.moboplay.event.ComponentInitializer;

/**
 * Start work that may take a while: reads the installed apps, then brings the components in line
 * with the settings and schedules the update check.
 */
final class StartupTask extends AsyncTask<Void, Void, Void> {

	private final Context context;

	StartupTask(Context context) {
		this.context = context.getApplicationContext();
	}

	@Override
	protected Void doInBackground(Void... params) {
		InstalledAppCache.load(context);
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		ComponentInitializer.init(context);
		TaskScheduler.schedule(context);
	}
}
