package com.solrovia.android.moboplay.dustclear;

import android.view.View;
import android.view.animation.Animation;

/**
 * A view that fades in shows from the start; one that fades out goes when it is done.
 */
class FadeAnimationListener implements Animation.AnimationListener {
	private final DustClearActivity activity;
	private final boolean fadeOut;
	private final View view;

	FadeAnimationListener(DustClearActivity activity, boolean fadeOut, View view) {
		this.activity = activity;
		this.fadeOut = fadeOut;
		this.view = view;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		if (!fadeOut) {
			view.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (fadeOut) {
			view.setVisibility(View.GONE);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
