package com.solrovia.android.moboplay.dustclear;

import com.solrovia.android.moboplay.manage.cacheclean.util.CacheCleanConstants;

/**
 * Turns the clean's reports into clean messages (what 3): reset, each group reached (arg1 1),
 * the item being removed (arg1 2) and the end (group 4).
 */
class ClearCallback implements CacheCleanConstants.Callback {
	private final DustClearActivity activity;

	ClearCallback(DustClearActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStart() {
		activity.sendScanMessage(3, 1, 0);
	}

	@Override
	public void onGroupStart(int group) {
		activity.sendScanMessage(3, 1, group + 1);
	}

	@Override
	public void onProgress(int group, String path) {
		activity.currentPath = path;
		activity.sendScanMessage(3, 2, group + 1);
	}

	@Override
	public void onFinish(long size) {
		activity.currentPath = "";
		activity.sendScanMessage(3, 1, CacheCleanConstants.GROUP_COUNT + 1);
	}
}
