package com.solrovia.android.moboplay.dustclear;

import android.view.View;

/**
 * The button under the list: stops a running scan, cleans what is selected once the scan
 * stopped or ended, and leaves the screen when all is done.
 */
class ClearClickListener implements View.OnClickListener {
	private final DustClearActivity activity;

	ClearClickListener(DustClearActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		switch (activity.scanState) {
		case SCAN:
			activity.cacheHelper.stopScan();
			activity.sendScanMessage(1, 0, 0);
			break;
		case SCAN_DONE:
		case SUSPEND:
			activity.startClean();
			break;
		case DONE:
			activity.exitOrFinish();
			break;
		default:
			break;
		}
	}
}
