package com.solrovia.android.moboplay.more;

import android.content.DialogInterface;

/**
 * Keeps the caches.
 */
final class CacheCleanCancelListener implements DialogInterface.OnClickListener {
	private final SettingsActivity activity;

	CacheCleanCancelListener(SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
