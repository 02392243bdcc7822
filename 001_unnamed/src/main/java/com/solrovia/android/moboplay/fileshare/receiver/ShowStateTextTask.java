package com.solrovia.android.moboplay.fileshare.receiver;

import com.solrovia.android.moboplay.common.title.TitleBar;

/**
 * Shows the sender's state on the main thread: the text under the device and the title.
 */
final class ShowStateTextTask implements Runnable {
	private final ReceiverActivity activity;
	private final int stringCode;
	private final int hintCode;

	ShowStateTextTask(ReceiverActivity activity, int stringCode, int hintCode) {
		this.activity = activity;
		this.stringCode = stringCode;
		this.hintCode = hintCode;
	}

	@Override
	public void run() {
		activity.senderStateTextView.setText(stringCode);
		TitleBar.setTitle(activity, hintCode);
	}
}
