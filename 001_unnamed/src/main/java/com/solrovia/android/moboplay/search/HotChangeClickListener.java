package com.solrovia.android.moboplay.search;

import android.view.View;

/**
 * Shows the next batch of hot words.
 */
final class HotChangeClickListener implements View.OnClickListener {
	private final SearchActivity activity;

	HotChangeClickListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.hotWordAdapter != null) {
			activity.hotWordAdapter.refresh();
		}
	}
}
