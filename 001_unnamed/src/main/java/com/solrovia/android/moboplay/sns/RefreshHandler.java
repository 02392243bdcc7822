package com.solrovia.android.moboplay.sns;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Message 0 (an app installed or removed) reads the updates again; message 1 (an app or its
 * download changed) redraws the rows.
 */
final class RefreshHandler extends Handler {
	private final SoftUpgradedActivity activity;

	RefreshHandler(SoftUpgradedActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.appAdapter == null) {
			return;
		}
		if (msg.what == 0) {
			activity.appAdapter.loadApps();
		} else {
			activity.appAdapter.notifyDataSetChanged();
		}
		activity.refreshSizeInfo();
	}
}
