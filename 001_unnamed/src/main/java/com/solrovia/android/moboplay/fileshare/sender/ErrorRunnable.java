package com.solrovia.android.moboplay.fileshare.sender;

/**
 * The file share failed: the files not sent are marked failed and the page offers exit and
 * reconnect.
 */
final class ErrorRunnable implements Runnable {
	private final SendFileActivity activity;

	ErrorRunnable(SendFileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.sendState = activity.stateError;
		activity.fileAdapter.stopAll();
		activity.updateButtons();
	}
}
