package com.solrovia.android.moboplay.sns;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.solrovia.android.moboplay.update.UpdateManager;

/**
 * Message 0 (installed apps read again): the update check runs; its answer comes as an upgrade
 * event.
 */
final class DataHandler extends Handler {
	private final SoftUpgradedActivity activity;

	DataHandler(SoftUpgradedActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0 && activity.context != null) {
			UpdateManager.getInstance(activity).checkUpdates();
		}
	}
}
