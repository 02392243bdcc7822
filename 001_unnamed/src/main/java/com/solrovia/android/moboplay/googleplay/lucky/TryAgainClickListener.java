package com.solrovia.android.moboplay.googleplay.lucky;

import android.view.View;

/**
 * Asks for the card again, with the loading view shown.
 */
final class TryAgainClickListener implements View.OnClickListener {
	private final LuckyWindwCardViwe view;

	TryAgainClickListener(LuckyWindwCardViwe view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		view.mLoadingLayout.setVisibility(View.VISIBLE);
		view.mContentLayout.setVisibility(View.GONE);
		view.requestData();
	}
}
