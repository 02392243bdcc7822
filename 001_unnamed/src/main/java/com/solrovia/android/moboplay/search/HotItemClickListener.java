package com.solrovia.android.moboplay.search;

import android.view.View;
import android.widget.AdapterView;

/**
 * A hot word is searched.
 */
final class HotItemClickListener implements AdapterView.OnItemClickListener {
	private final SearchActivity activity;

	HotItemClickListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.setKeywordAndSearch(activity.hotWordAdapter.getItem(position), activity.getSearchType());
	}
}
