package com.solrovia.android.moboplay.memoryoptimize.activity;

import android.view.animation.Animation;

/**
 * The list of files to delete is in place: the first one goes.
 */
class EndAnimationListener implements Animation.AnimationListener {
	private final DeviceCleanerActivity activity;

	EndAnimationListener(DeviceCleanerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (activity.context != null) {
			activity.cleanNext();
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
