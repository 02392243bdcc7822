package com.solrovia.android.moboplay.search;

import android.view.View;
import android.widget.AdapterView;

/**
 * A word of the history is searched again.
 */
final class HistoryItemClickListener implements AdapterView.OnItemClickListener {
	private final SearchActivity activity;

	HistoryItemClickListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.setKeywordAndSearch(activity.historyAdapter.getItem(position), activity.getSearchType());
	}
}
