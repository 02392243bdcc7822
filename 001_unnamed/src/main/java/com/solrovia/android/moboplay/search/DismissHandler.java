package com.solrovia.android.moboplay.search;

import com.solrovia.android.moboplay.search.data.SearchDataLoader;

import java.util.List;

/**
 * Shows the suggestions for a typed text, unless the text changed or a search started meanwhile.
 */
final class DismissHandler implements SearchDataLoader.SuggestCallback {
	private final SearchActivity activity;
	private final String keyword;

	DismissHandler(SearchActivity activity, String keyword) {
		this.activity = activity;
		this.keyword = keyword;
	}

	@Override
	public void onSuggest(List<String> words) {
		if (activity.searchPanel == null || activity.getState() == 2 || words.isEmpty()
				|| !keyword.equals(activity.searchInput.getText().toString())) {
			return;
		}
		activity.searchPanel.showSuggestions(words);
		activity.setState(1);
	}
}
