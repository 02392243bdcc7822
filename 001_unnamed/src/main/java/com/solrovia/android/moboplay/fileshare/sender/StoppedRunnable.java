package com.solrovia.android.moboplay.fileshare.sender;

/**
 * The receiver stopped the transfer: the files not sent are marked failed and the page offers exit.
 */
final class StoppedRunnable implements Runnable {
	private final SendFileActivity activity;

	StoppedRunnable(SendFileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.sendState = activity.stateStopped;
		activity.fileAdapter.stopAll();
		activity.updateButtons();
	}
}
