package com.solrovia.android.moboplay.dustclear;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs the scan rings (posted runnables) and, on message 1, stops them and the turning circle
 * once there is nothing more to scan.
 */
class ClearHandler extends Handler {
	private final DustClearActivity activity;

	ClearHandler(DustClearActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			removeCallbacks(activity.scanRunnable);
			activity.circleBackground.clearAnimation();
			activity.circleOverLayout.setBackgroundDrawable(null);
		}
	}
}
