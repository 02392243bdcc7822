package com.solrovia.android.moboplay.basescroll;

import android.view.View;

/**
 * A click on the failed loading view loads again.
 */
final class ErrorRetryCallback implements View.OnClickListener {
	private final SimpleBaseScrollView view;

	ErrorRetryCallback(SimpleBaseScrollView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		if (view.mContainer != null) {
			view.mLoadingView.showLoading();
			view.mContainer.requestRefresh();
		}
	}
}
