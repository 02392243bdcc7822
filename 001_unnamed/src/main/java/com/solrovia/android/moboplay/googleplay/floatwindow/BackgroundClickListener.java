package com.solrovia.android.moboplay.googleplay.floatwindow;

import android.view.View;

/**
 * A tap beside the ad closes it; the float window comes back.
 */
final class BackgroundClickListener implements View.OnClickListener {
	private final FloatWindowAdView view;

	BackgroundClickListener(FloatWindowAdView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		view.closeAd(true);
	}
}
