package com.solrovia.android.moboplay.googleplay.floatwindow;

import android.view.View;

import com.solrovia.android.moboplay.callback.ICallbackListener;

/**
 * Shows the next ad; after the last one the ads are read again.
 */
final class TryAgainClickListener implements View.OnClickListener {
	private final FloatWindowAdView view;

	TryAgainClickListener(FloatWindowAdView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		if (view.pos + 1 < view.mList.size()) {
			new AdRequestCallback(view, null).show(view.pos + 1);
		} else {
			view.request((ICallbackListener) null);
			view.isTryAgain = true;
		}
	}
}
