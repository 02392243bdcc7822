package com.solrovia.android.moboplay.fileshare.sender;

/**
 * Redraws the file list and the buttons after a progress change.
 */
final class FileListRefreshRunnable implements Runnable {
	private final SendFileActivity activity;

	FileListRefreshRunnable(SendFileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.fileAdapter.notifyDataSetChanged();
		activity.updateButtons();
	}
}
