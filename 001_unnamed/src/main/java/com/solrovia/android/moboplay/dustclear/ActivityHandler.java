package com.solrovia.android.moboplay.dustclear;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Brings the scan and clean reports to the screen on the main thread.
 */
class ActivityHandler extends Handler {
	private final DustClearActivity activity;

	ActivityHandler(DustClearActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.dispatchMessage(msg);
	}
}
