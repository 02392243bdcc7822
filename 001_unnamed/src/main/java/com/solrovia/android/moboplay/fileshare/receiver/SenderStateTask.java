package com.solrovia.android.moboplay.fileshare.receiver;

/**
 * The sender stopped sending: the files it did not send show as stopped short.
 */
final class SenderStateTask implements Runnable {
	private final ReceiverDownloadActivity activity;

	SenderStateTask(ReceiverDownloadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.fileAdapter.refresh();
		activity.updateProgress();
		activity.updateButtons();
	}
}
