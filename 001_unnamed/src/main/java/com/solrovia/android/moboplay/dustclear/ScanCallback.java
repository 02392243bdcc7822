package com.solrovia.android.moboplay.dustclear;

import com.solrovia.android.moboplay.manage.cacheclean.util.CacheCleanConstants;

/**
 * Turns the scan's reports into scan messages (what 0): reset, each group reached (arg1 1), the
 * path being looked at (arg1 2) and the end (group 4).
 */
class ScanCallback implements CacheCleanConstants.Callback {
	private final DustClearActivity activity;

	ScanCallback(DustClearActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		activity.scanState = ScanState.SCAN;
		activity.startScanAnim();
		activity.sendScanMessage(0, 1, 0);
	}

	@Override
	public void onGroupStart(int group) {
		activity.sendScanMessage(0, 1, group + 1);
	}

	@Override
	public void onProgress(int group, String path) {
		activity.currentPath = path;
		activity.sendScanMessage(0, 2, group + 1);
	}

	@Override
	public void onFinish(long size) {
		activity.currentPath = "";
		activity.sendScanMessage(0, 1, CacheCleanConstants.GROUP_COUNT + 1);
	}
}
