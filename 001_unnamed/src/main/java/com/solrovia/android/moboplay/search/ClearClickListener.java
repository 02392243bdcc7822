package com.solrovia.android.moboplay.search;

import android.view.View;

/**
 * The input's clear button: empties it and returns to the start page.
 */
final class ClearClickListener implements View.OnClickListener {
	private final SearchActivity activity;

	ClearClickListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.resetSearch();
	}
}
