package com.solrovia.android.moboplay.memoryoptimize.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * A big file was found (message 0, the file as obj): the list and the button follow.
 */
class ActivityHandler extends Handler {
	private final DeviceCleanerActivity activity;

	ActivityHandler(DeviceCleanerActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 0 && msg.obj != null && activity.groupAdapter != null) {
			activity.groupAdapter.notifyDataSetChanged();
			activity.updateCleanButton();
		}
	}
}
