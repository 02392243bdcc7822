package com.solrovia.android.moboplay.entertainment.theone;

import android.view.View;
import android.view.animation.Animation;

/**
 * The bottom bar slid out: it goes.
 */
class HideAnimationListener implements Animation.AnimationListener {
	private final TheOneImageTextActivity activity;

	HideAnimationListener(TheOneImageTextActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.bottomBar.setVisibility(View.GONE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
