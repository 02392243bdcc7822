package com.solrovia.android.moboplay.manage;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * MSG_REMOVED (obj: the package): an uninstalled app leaves the current choice.
 */
final class UpdateHandler extends Handler {
	static final int MSG_REMOVED = 1;

	private final SoftInstalledActivity activity;

	UpdateHandler(SoftInstalledActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == MSG_REMOVED && activity.manualAppsPage != null) {
			activity.removeItem((String) msg.obj);
		}
	}
}
