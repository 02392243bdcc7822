package com.solrovia.android.moboplay.search;

import android.view.View;

/**
 * The back button: from results to the start page, else out of the screen.
 */
final class TitleBackListener implements View.OnClickListener {
	private final SearchActivity activity;

	TitleBackListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onBackPressed();
	}
}
