package com.solrovia.android.moboplay.search;

import android.view.View;

/**
 * Asks whether the history is to be cleared (dialog 11).
 */
final class ClearHistoryClickListener implements View.OnClickListener {
	private final SearchActivity activity;

	ClearHistoryClickListener(SearchActivity activity) {
		this.activity = activity;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onClick(View v) {
		activity.showDialog(11);
	}
}
