package com.solrovia.android.moboplay.fileshare.sender;

/**
 * The connection to this page's receiver was lost: the files not sent are marked failed and the
 * page offers exit and reconnect.
 */
final class SenderErrorRunnable implements Runnable {
	private final SendFileActivity activity;

	SenderErrorRunnable(SendFileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.sendState = activity.stateError;
		activity.fileAdapter.stopAll();
		activity.updateButtons();
	}
}
