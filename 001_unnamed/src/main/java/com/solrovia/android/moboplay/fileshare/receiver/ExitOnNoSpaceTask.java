package com.solrovia.android.moboplay.fileshare.receiver;

import com.elraria.nmarket.R;
import com.solrovia.android.moboplay.util.ui.ToastUtil;

/**
 * The sender's files do not fit: says so and closes the waiting screen.
 */
final class ExitOnNoSpaceTask implements Runnable {
	private final ReceiverActivity activity;

	ExitOnNoSpaceTask(ReceiverActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		ToastUtil.show(activity, R.string.fileshare_not_enough_space);
		activity.finish();
	}
}
