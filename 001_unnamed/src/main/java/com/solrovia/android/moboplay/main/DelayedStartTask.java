package com.solrovia.android.moboplay.main;

/**
 * Builds the main (tab) view shortly after the start, under the page in front.
 */
final class DelayedStartTask implements Runnable {
	private final MainActivity activity;

	DelayedStartTask(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (!activity.isFinishing()) {
			activity.initMainView();
		}
	}
}
