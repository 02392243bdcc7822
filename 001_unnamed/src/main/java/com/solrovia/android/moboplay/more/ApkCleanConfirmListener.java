package com.solrovia.android.moboplay.more;

import android.content.DialogInterface;

import com.solrovia.android.moboplay.util.thread.AsyncRunner;
import com.solrovia.moboplay.newdownload.bean.DownloadTask;
import com.solrovia.moboplay.newdownload.manager.DownloadManager;

/**
 * Deletes the downloaded apk files (finished tasks) and forgets those tasks.
 */
final class ApkCleanConfirmListener implements DialogInterface.OnClickListener {
	private final SettingsActivity activity;

	ApkCleanConfirmListener(SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		int count = 0;
		for (Object o : DownloadManager.getInstance().getAllTasks()) {
			DownloadTask t = (DownloadTask) o;
			if (t.isCompleted()) {
				if (t.isDownloaded()) {
					count++;
				}
				DownloadManager.getInstance().removeTask(t, true);
			}
		}
		final int cleaned = count;
		AsyncRunner.post(new Runnable() {
			@Override
			public void run() {
				activity.handler.obtainMessage(MoboplayHandler.MSG_APK_CLEANED, cleaned, 0).sendToTarget();
			}
		});
	}
}
