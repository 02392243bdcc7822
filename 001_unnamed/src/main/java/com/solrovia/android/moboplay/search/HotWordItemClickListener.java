package com.solrovia.android.moboplay.search;

import android.view.View;
import android.widget.AdapterView;

/**
 * A hot word is searched.
 */
final class HotWordItemClickListener implements AdapterView.OnItemClickListener {
	private final SearchTestActivity activity;

	HotWordItemClickListener(SearchTestActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (activity.gridAdapter != null) {
			activity.setKeywordAndSearch(activity.gridAdapter.getItem(position), 1);
		}
	}
}
