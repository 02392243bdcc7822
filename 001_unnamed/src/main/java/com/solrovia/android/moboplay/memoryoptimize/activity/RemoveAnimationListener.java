package com.solrovia.android.moboplay.memoryoptimize.activity;

import android.view.animation.Animation;

/**
 * A deleted file's row has slid out: the list closes up and the next file goes.
 */
class RemoveAnimationListener implements Animation.AnimationListener {
	private final DeviceCleanerActivity activity;

	RemoveAnimationListener(DeviceCleanerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (activity.context == null) {
			return;
		}
		if (activity.childAdapter != null) {
			activity.childAdapter.notifyDataSetChanged();
		}
		activity.cleanNext();
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
