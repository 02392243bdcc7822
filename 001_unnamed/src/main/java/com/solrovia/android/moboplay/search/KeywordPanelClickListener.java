package com.solrovia.android.moboplay.search;

import android.view.View;

/**
 * A tap on the dimmed backdrop closes the suggestions.
 */
final class KeywordPanelClickListener implements View.OnClickListener {
	private final SearchTestActivity activity;

	KeywordPanelClickListener(SearchTestActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.hideSuggestions();
	}
}
