package com.solrovia.android.moboplay.fileshare.receiver;

/**
 * The sender added files to the session: they join the list.
 */
final class FileInfoTask implements Runnable {
	private final ReceiverDownloadActivity activity;

	FileInfoTask(ReceiverDownloadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.fileAdapter.refresh();
		activity.updateButtons();
	}
}
