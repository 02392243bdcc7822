package com.solrovia.android.moboplay.sns;

import android.content.Context;

import com.solrovia.android.moboplay.cache.InstalledAppCache;

/**
 * Reads the installed apps again (off the main thread), then has the update check run.
 */
final class ReloadAppsRunnable implements Runnable {
	private final SoftUpgradedActivity activity;
	private final Context context;

	ReloadAppsRunnable(SoftUpgradedActivity activity) {
		this.activity = activity;
		this.context = activity.getApplicationContext();
	}

	@Override
	public void run() {
		InstalledAppCache.load(context);
		activity.dataHandler.sendEmptyMessage(0);
	}
}
