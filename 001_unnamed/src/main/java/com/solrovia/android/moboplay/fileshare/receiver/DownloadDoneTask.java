package com.solrovia.android.moboplay.fileshare.receiver;

/**
 * The last file of the session ended: the list, the received size and the buttons follow.
 */
final class DownloadDoneTask implements Runnable {
	private final ReceiverDownloadActivity activity;

	DownloadDoneTask(ReceiverDownloadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.fileAdapter.refresh();
		activity.updateProgress();
		activity.updateButtons();
	}
}
