package com.solrovia.android.moboplay.sns;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Message 1 (apps changed): both tabs read their ignored updates again.
 */
final class IgnoreRefreshHandler extends Handler {
	private final SoftUpgradedIgnoreActivity activity;

	IgnoreRefreshHandler(SoftUpgradedIgnoreActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what != 1 || activity.isFinishing()) {
			return;
		}
		activity.loadIgnoredApps(activity.updateList, 0);
		activity.loadIgnoredApps(activity.foreverList, 1);
		if (activity.updateAdapter != null) {
			activity.updateAdapter.notifyDataSetChanged();
		}
		if (activity.foreverAdapter != null) {
			activity.foreverAdapter.notifyDataSetChanged();
		}
	}
}
