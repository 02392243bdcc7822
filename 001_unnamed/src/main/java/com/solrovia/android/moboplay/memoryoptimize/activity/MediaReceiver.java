package com.solrovia.android.moboplay.memoryoptimize.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The apps on the SD card became available: the pages are rebuilt.
 */
class MediaReceiver extends BroadcastReceiver {
	private final SoftMoveActivity activity;

	MediaReceiver(SoftMoveActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (activity.context != null) {
			activity.reset();
		}
	}
}
