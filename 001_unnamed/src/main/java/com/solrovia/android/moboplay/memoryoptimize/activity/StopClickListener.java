package com.solrovia.android.moboplay.memoryoptimize.activity;

import android.view.View;

/**
 * Stops the deleting after the file in hand.
 */
class StopClickListener implements View.OnClickListener {
	private final DeviceCleanerActivity activity;

	StopClickListener(DeviceCleanerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.stopped = true;
	}
}
