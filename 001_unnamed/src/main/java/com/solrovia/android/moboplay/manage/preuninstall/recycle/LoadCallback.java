package com.solrovia.android.moboplay.manage.preuninstall.recycle;

import com.solrovia.android.moboplay.manage.preuninstall.recycle.manager.RecycleManager;

/**
 * The kept packages are read: the list shows them.
 */
class LoadCallback implements RecycleManager.Callback {
	private final PreUninstallRecycleActivity activity;

	LoadCallback(PreUninstallRecycleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgress(int done, int total) {
	}

	@Override
	public void onFinish(int count) {
		if (activity.handler != null) {
			activity.handler.sendEmptyMessage(RecycleHandler.MSG_LOADED);
		}
	}
}
