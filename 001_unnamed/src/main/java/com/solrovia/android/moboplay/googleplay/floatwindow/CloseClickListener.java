package com.solrovia.android.moboplay.googleplay.floatwindow;

import android.view.View;

/**
 * Closes the ad; the float window comes back.
 */
final class CloseClickListener implements View.OnClickListener {
	private final FloatWindowAdView view;

	CloseClickListener(FloatWindowAdView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		view.closeAd(true);
	}
}
