package com.solrovia.android.moboplay.fileshare.sender;

import java.io.IOException;

/**
 * Tells the receiver, off the main thread, that this end stopped sending.
 */
final class SenderStopThread extends Thread {
	private final SendFileActivity activity;

	SenderStopThread(SendFileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		try {
			activity.senderClient.sendStop();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
