package com.solrovia.android.moboplay.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solrovia.android.moboplay.cache.InstalledAppCache;
import com.solrovia.android.moboplay.update.UpdateManager;

/**
 * Runs the update check of the installed apps when its broadcast comes, or when called.
 */
public class UpdateReceiver extends BroadcastReceiver {

	public static final String ACTION_CHECK_UPDATE = "com.solrovia.android.moboplay.CHECK_UPDATE";

	/**
	 * With reload, the installed apps are read again before the check.
	 */
	public static void checkUpdate(Context context, boolean reload) {
		if (reload || !InstalledAppCache.isLoaded()) {
			InstalledAppCache.load(context);
		}
		UpdateManager.getInstance(context).checkUpdates();
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		checkUpdate(context, false);
	}
}
