package com.solrovia.android.moboplay.web;

import android.view.View;

/**
 * The title's back button.
 */
final class TitleCallback implements View.OnClickListener {
	private final WebViewActivity activity;

	TitleCallback(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.goBack();
	}
}
