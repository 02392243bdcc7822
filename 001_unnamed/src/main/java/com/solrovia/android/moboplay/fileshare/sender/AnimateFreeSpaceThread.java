package com.solrovia.android.moboplay.fileshare.sender;

/**
 * Counts the "sent" size up from one total to the next over a second.
 */
final class AnimateFreeSpaceThread extends Thread {
	private final SendFileActivity activity;
	private final long from;
	private final long to;

	AnimateFreeSpaceThread(SendFileActivity activity, long from, long to) {
		this.activity = activity;
		this.from = from;
		this.to = to;
	}

	@Override
	public void run() {
		try {
			activity.animateFreeSpace(from, to, 1000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
}
