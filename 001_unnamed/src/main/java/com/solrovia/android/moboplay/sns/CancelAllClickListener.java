package com.solrovia.android.moboplay.sns;

import android.app.Dialog;
import android.view.View;

import com.solrovia.android.moboplay.bean.MyAppBean;
import com.solrovia.moboplay.newdownload.bean.DownloadTask;
import com.solrovia.moboplay.newdownload.manager.DownloadManager;
import com.solrovia.moboplay.newdownload.util.TaskFactory;

/**
 * Cancels every listed download that has not finished, with its partial file.
 */
final class CancelAllClickListener implements View.OnClickListener {
	private final SoftUpgradedActivity activity;
	private final Dialog dialog;

	CancelAllClickListener(SoftUpgradedActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		for (Object o : activity.appAdapter.getApps()) {
			DownloadTask task = DownloadManager.getInstance().findTask(
					TaskFactory.createRequest(AppBeanConverter.convert((MyAppBean) o)));
			if (task != null && !task.isCompleted()) {
				DownloadManager.getInstance().removeTask(task, true);
			}
		}
		activity.refreshSizeInfo();
		activity.appAdapter.notifyDataSetChanged();
		dialog.dismiss();
	}
}
