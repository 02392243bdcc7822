package com.solrovia.android.moboplay.fileshare.sender;

import com.elraria.nmarket.R;
import com.solrovia.android.moboplay.util.ui.ToastUtil;

/**
 * Says why the chooser closed when the file share failed.
 */
final class FinishRunnable implements Runnable {
	private final ChooseFileActivity activity;

	FinishRunnable(ChooseFileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		ToastUtil.show(activity.getApplicationContext(), R.string.fileshare_error);
	}
}
