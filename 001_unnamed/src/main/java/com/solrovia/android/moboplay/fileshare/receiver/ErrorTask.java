package com.solrovia.android.moboplay.fileshare.receiver;

/**
 * The connection to the sender was lost: the page offers exit and reconnect.
 */
final class ErrorTask implements Runnable {
	private final ReceiverDownloadActivity activity;

	ErrorTask(ReceiverDownloadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.buttonState = activity.stateDisconnected;
		activity.fileAdapter.refresh();
		activity.updateButtons();
	}
}
