package com.solrovia.android.moboplay.manage.preuninstall.recycle;

import com.solrovia.android.moboplay.manage.preuninstall.recycle.manager.RecycleManager;

/**
 * The installer was opened for each chosen package: the selection is cleared.
 */
class ReinstallCallback implements RecycleManager.Callback {
	private final PreUninstallRecycleActivity activity;

	ReinstallCallback(PreUninstallRecycleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgress(int done, int total) {
	}

	@Override
	public void onFinish(int count) {
		if (activity.adapter != null) {
			activity.adapter.selectAll(false);
		}
	}
}
