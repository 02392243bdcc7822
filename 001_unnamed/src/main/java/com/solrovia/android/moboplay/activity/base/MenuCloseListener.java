package com.solrovia.android.moboplay.activity.base;

import android.view.View;
import android.view.animation.Animation;

/**
 * When the close animation ends: the menu is hidden and the content back in place.
 */
final class MenuCloseListener implements Animation.AnimationListener {
	private final SlideMenuFragmentActivity activity;

	MenuCloseListener(SlideMenuFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.menuOpen = false;
		activity.touchStarted = false;
		if (activity.menuLayout != null) {
			activity.menuLayout.setVisibility(View.GONE);
		}
		if (activity.contentView != null) {
			activity.contentView.clearAnimation();
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
