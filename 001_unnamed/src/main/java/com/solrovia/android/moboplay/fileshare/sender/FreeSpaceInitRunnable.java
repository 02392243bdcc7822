package com.solrovia.android.moboplay.fileshare.sender;

/**
 * Shows the first "sent" count on the main thread.
 */
final class FreeSpaceInitRunnable implements Runnable {
	private final SendFileActivity activity;
	private final String text;
	private final String label;

	FreeSpaceInitRunnable(SendFileActivity activity, String text, String label) {
		this.activity = activity;
		this.text = text;
		this.label = label;
	}

	@Override
	public void run() {
		activity.freeSpaceView.setText(FreeSpaceUpdateRunnable.highlight(activity, text, label));
	}
}
