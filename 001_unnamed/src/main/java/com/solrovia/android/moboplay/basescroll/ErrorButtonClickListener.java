package com.solrovia.android.moboplay.basescroll;

import android.view.View;

/**
 * The error page's button: hides it and asks the screen to load again.
 */
final class ErrorButtonClickListener implements View.OnClickListener {
	private final SimpleBaseScrollView view;

	ErrorButtonClickListener(SimpleBaseScrollView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		view.hideErrorPage();
		if (view.mContainer != null) {
			view.mContainer.requestRefresh();
		}
	}
}
