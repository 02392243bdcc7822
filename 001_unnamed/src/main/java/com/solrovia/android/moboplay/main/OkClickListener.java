package com.solrovia.android.moboplay.main;

/**
 * Ends the time in which a second Back press leaves the program.
 */
final class OkClickListener implements Runnable {
	private final MainActivity activity;

	OkClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.exitPending = false;
	}
}
