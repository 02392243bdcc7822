package com.solrovia.android.moboplay.more;

import com.solrovia.android.moboplay.pandaupdate.UpdateCheckTask;
import com.solrovia.android.moboplay.pandaupdate.UpdateInfo;
import com.solrovia.android.moboplay.widget.WaitingView;

/**
 * The self-update check's answer for the about screen.
 */
final class AboutUpdateCallback implements UpdateCheckTask.Callback {
	private final AboutActivity activity;

	AboutUpdateCallback(AboutActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(UpdateInfo info) {
		if (activity.isFinishing()) {
			return;
		}
		activity.latestVersion = info.versionName;
		activity.hasUpdate = info.hasUpdate();
		if (!activity.hasUpdate && WaitingView.isShow()) {
			activity.onNoUpdateFound();
		} else {
			activity.checkUpdateResult();
		}
	}

	@Override
	public void onFailed() {
		if (activity.isFinishing()) {
			return;
		}
		WaitingView.cancelProgress();
		activity.onCheckFailed();
	}
}
