package com.solrovia.android.moboplay.notify;

import android.view.View;

import com.elraria.nmarket.R;
import com.solrovia.android.moboplay.util.ui.ToastUtil;
import com.solrovia.moboplay.newdownload.bean.DownloadTask;
import com.solrovia.moboplay.newdownload.manager.DownloadManager;

/**
 * Downloads the official apk of the app in place of the one about to be installed.
 */
final class OkClickListener implements View.OnClickListener {
	private final DialogVerifyApkActivity activity;

	OkClickListener(DialogVerifyApkActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.downloadUrl != null && activity.downloadUrl.length() > 0) {
			DownloadTask task = new DownloadTask(activity.pkgName, 0);
			task.url = activity.downloadUrl;
			task.title = activity.appName;
			task.displayName = activity.appName;
			DownloadManager.getInstance().addTask(task, true);
			ToastUtil.show(activity, R.string.common_downloadtip);
		}
		activity.finish();
	}
}
