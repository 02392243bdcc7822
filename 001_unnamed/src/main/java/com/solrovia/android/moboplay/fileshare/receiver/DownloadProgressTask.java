package com.solrovia.android.moboplay.fileshare.receiver;

/**
 * A file got further: the list, the received size and the buttons follow.
 */
final class DownloadProgressTask implements Runnable {
	private final ReceiverDownloadActivity activity;

	DownloadProgressTask(ReceiverDownloadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.fileAdapter.refresh();
		activity.updateProgress();
		activity.updateButtons();
	}
}
