package com.solrovia.android.moboplay.fileshare.receiver;

/**
 * Shows the first received size on the main thread.
 */
final class FreeDataInitTask implements Runnable {
	private final ReceiverDownloadActivity activity;
	private final String text;
	private final String label;

	FreeDataInitTask(ReceiverDownloadActivity activity, String text, String label) {
		this.activity = activity;
		this.text = text;
		this.label = label;
	}

	@Override
	public void run() {
		activity.hasFreeTextView.setText(FreeDataUpdateTask.highlight(activity, text, label));
	}
}
