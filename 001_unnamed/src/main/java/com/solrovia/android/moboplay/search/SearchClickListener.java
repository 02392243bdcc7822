package com.solrovia.android.moboplay.search;

import android.view.View;

/**
 * The search button: searches the input's text.
 */
final class SearchClickListener implements View.OnClickListener {
	private final SearchActivity activity;

	SearchClickListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.searchWithType(activity.searchInput.getText().toString(), activity.getSearchType());
	}
}
