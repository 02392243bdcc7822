package com.solrovia.android.moboplay.entertainment.theone;

import android.view.View;
import android.view.animation.Animation;

/**
 * The bottom bar slid in: the list leaves room for it, and a bar that is only a notice
 * (dismissOnOk) goes again after a while.
 */
class OkClickListener implements Animation.AnimationListener {
	private static final long NOTICE_TIME = 3000;

	private final TheOneImageTextActivity activity;
	private final boolean dismissOnOk;

	OkClickListener(TheOneImageTextActivity activity, boolean dismissOnOk) {
		this.activity = activity;
		this.dismissOnOk = dismissOnOk;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		activity.bottomBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		if (activity.listView != null) {
			activity.listView.setPadding(0, 0, 0, activity.bottomBar.getHeight());
		}
		if (dismissOnOk) {
			activity.bottomBar.postDelayed(new Runnable() {
				@Override
				public void run() {
					if (!activity.isFinishing()) {
						activity.showBottomPanel(new BottomPanel(null), false, false);
					}
				}
			}, NOTICE_TIME);
		}
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}
}
