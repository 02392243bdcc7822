package com.solrovia.android.moboplay.memoryoptimize.activity;

import android.os.AsyncTask;
import android.view.View;

/**
 * Walks the storage for big files off the main thread, then shows the result.
 */
class ScanTask extends AsyncTask<Integer, Void, Void> {
	private final DeviceCleanerActivity activity;

	ScanTask(DeviceCleanerActivity activity) {
		this.activity = activity;
	}

	@Override
	protected Void doInBackground(Integer... params) {
		activity.scanStorage();
		return null;
	}

	@Override
	protected void onPostExecute(Void result) {
		if (activity.scanner == null) {
			return;
		}
		activity.scanning = false;
		activity.scanLayout.setVisibility(View.GONE);
		activity.titleWarning.setVisibility(View.VISIBLE);
		activity.onScanFinished();
		activity.updateCleanButton();
	}
}
