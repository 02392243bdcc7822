package com.solrovia.android.moboplay.fileshare.receiver;

import com.elraria.nmarket.R;
import com.solrovia.android.moboplay.util.ui.ToastUtil;

/**
 * The sender's new files do not fit: says so, and the page offers only exit.
 */
final class DownloadNoSpaceTask implements Runnable {
	private final ReceiverDownloadActivity activity;

	DownloadNoSpaceTask(ReceiverDownloadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		ToastUtil.show(activity, R.string.fileshare_not_enough_space);
		activity.buttonState = activity.stateError;
		activity.updateButtons();
	}
}
