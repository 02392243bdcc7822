package com.solrovia.android.moboplay.dustclear;

/**
 * After the turn: the result page with the recommendation cards fades in.
 */
class FlipCallback implements Runnable {
	private final DustClearActivity activity;

	FlipCallback(DustClearActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.isFinishing()) {
			return;
		}
		activity.showFinishLayout(true);
		activity.fadeView(activity.handlerBtnLayout, false, 300);
	}
}
