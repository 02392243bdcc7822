package com.solrovia.android.moboplay.googleplay.lucky;

import android.view.View;

/**
 * The card's view goes into the window in place of the loading view.
 */
final class LoadCallback implements LuckyCardLoader.Callback {
	private final LuckyWindwCardViwe view;

	LoadCallback(LuckyWindwCardViwe view) {
		this.view = view;
	}

	@Override
	public void onLoaded(View card) {
		view.mLuckyCardView.removeAllViews();
		view.mLuckyCardView.addView(card);
		view.mLoadingLayout.setVisibility(View.GONE);
		view.showContent();
		view.mIsLoaded = true;
		view.mStatus = 2;
	}

	@Override
	public void onFailed() {
		view.mStatus = 3;
		view.showErrorView();
	}
}
