package com.solrovia.android.moboplay.manage.preuninstall.recycle;

import com.solrovia.android.moboplay.manage.preuninstall.recycle.manager.RecycleManager;

/**
 * Moves the progress of a delete and ends it.
 */
class DeleteCallback implements RecycleManager.Callback {
	private final PreUninstallRecycleActivity activity;

	DeleteCallback(PreUninstallRecycleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgress(int done, int total) {
		if (activity.handler != null && total > 0) {
			activity.handler.obtainMessage(RecycleHandler.MSG_PROGRESS, done * 100 / total, 0).sendToTarget();
		}
	}

	@Override
	public void onFinish(int count) {
		if (activity.handler != null) {
			activity.handler.obtainMessage(RecycleHandler.MSG_DELETED, count, 0).sendToTarget();
		}
	}
}
