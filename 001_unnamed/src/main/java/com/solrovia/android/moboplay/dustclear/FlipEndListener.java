package com.solrovia.android.moboplay.dustclear;

import android.view.animation.Animation;

/**
 * When the turn is over, the callback runs.
 */
class FlipEndListener implements Animation.AnimationListener {
	private final DustClearActivity activity;
	private final Runnable callback;

	FlipEndListener(DustClearActivity activity, Runnable callback) {
		this.activity = activity;
		this.callback = callback;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.mainHandler.post(callback);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
