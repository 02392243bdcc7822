package com.solrovia.android.moboplay.dustclear;

import android.view.View;
import android.view.animation.Animation;

/**
 * The circle stands edge-on: its face changes from the scan count to the result, and the second
 * half of the turn starts.
 */
class FlipStartRunnable implements Runnable {
	private final DustClearActivity activity;
	private final Animation secondHalf;

	FlipStartRunnable(DustClearActivity activity, Animation secondHalf) {
		this.activity = activity;
		this.secondHalf = secondHalf;
	}

	@Override
	public void run() {
		activity.circleOverLayout.setVisibility(View.GONE);
		activity.clearNumLayout.setVisibility(View.VISIBLE);
		activity.circleLayout.startAnimation(secondHalf);
	}
}
