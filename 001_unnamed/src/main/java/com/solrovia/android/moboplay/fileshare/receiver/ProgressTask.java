package com.solrovia.android.moboplay.fileshare.receiver;

/**
 * Counts the received size up from one total to the next over a second.
 */
final class ProgressTask extends Thread {
	private final ReceiverDownloadActivity activity;
	private final long from;
	private final long to;

	ProgressTask(ReceiverDownloadActivity activity, long from, long to) {
		this.activity = activity;
		this.from = from;
		this.to = to;
	}

	@Override
	public void run() {
		try {
			activity.animateFreeData(from, to, 1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
