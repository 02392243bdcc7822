package com.solrovia.android.moboplay.dustclear;

/**
 * Queued when the scan found nothing or the clean ended: the circle turns over to the result.
 */
class RefreshRunnable implements Runnable {
	private final DustClearActivity activity;

	RefreshRunnable(DustClearActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.flipCircle();
	}
}
