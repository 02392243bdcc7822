package com.solrovia.android.moboplay.sns;

import java.util.List;

import com.elraria.nmarket.R;
import com.solrovia.android.moboplay.util.ui.ToastUtil;
import com.solrovia.moboplay.newdownload.manager.DownloadManager;

/**
 * Tells how many updates were queued.
 */
final class DownloadAllListener implements DownloadManager.StartListener {
	private final SoftUpgradedActivity activity;

	DownloadAllListener(SoftUpgradedActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStarted(List tasks) {
		if (!tasks.isEmpty()) {
			ToastUtil.show(activity, activity.getString(R.string.soft_update_all_started, tasks.size()));
		}
	}
}
