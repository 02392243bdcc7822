package com.solrovia.android.moboplay.notify;

import android.view.View;

import com.elraria.nmarket.R;
import com.solrovia.android.moboplay.bean.DownLoadInfo;
import com.solrovia.android.moboplay.util.ui.ToastUtil;
import com.solrovia.moboplay.newdownload.bean.DownloadTask;
import com.solrovia.moboplay.newdownload.manager.DownloadManager;

/**
 * The dialog's download button: queues the message's download link and closes the dialog.
 */
final class DownLinkClickListener implements View.OnClickListener {
	private final NotifyDialogActivity activity;
	private final DownLoadInfo info;

	DownLinkClickListener(NotifyDialogActivity activity, DownLoadInfo info) {
		this.activity = activity;
		this.info = info;
	}

	@Override
	public void onClick(View v) {
		if (info.downloadUrl != null) {
			String name = info.downloadUrl.substring(info.downloadUrl.lastIndexOf('/') + 1);
			if (name.endsWith(".apk")) {
				name = name.substring(0, name.length() - 4);
			}
			DownloadTask task = new DownloadTask(name, 0);
			task.url = info.downloadUrl;
			task.title = activity.message != null ? activity.message.title : name;
			task.displayName = task.title;
			task.iconUrl = activity.message != null ? activity.message.iconUrl : null;
			DownloadManager.getInstance().addTask(task, true);
			ToastUtil.show(activity, R.string.common_downloadtip);
			if (activity.message != null) {
				NotifyManager.getInstance().markRead(activity, activity.message.id);
			}
		}
		activity.finish();
	}
}
