package com.solrovia.android.moboplay.dustclear;

import android.view.animation.Animation;

/**
 * When the first half of the turn ends, the second half starts.
 */
class FlipBackListener implements Animation.AnimationListener {
	private final DustClearActivity activity;
	private final Runnable next;

	FlipBackListener(DustClearActivity activity, Runnable next) {
		this.activity = activity;
		this.next = next;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.mainHandler.post(next);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
