package com.solrovia.android.moboplay.memoryoptimize.activity;

import android.view.View;

/**
 * While the scan runs the button stops it; after it, the button deletes the chosen files.
 */
class CleanClickListener implements View.OnClickListener {
	private final DeviceCleanerActivity activity;

	CleanClickListener(DeviceCleanerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.scanning && activity.scanner.getCheckedCount() == 0) {
			activity.scanning = false;
			activity.cleanButton.setEnabled(false);
		} else if (activity.scanner.getCheckedCount() > 0) {
			activity.scanning = false;
			activity.showCleaningList();
		}
	}
}
