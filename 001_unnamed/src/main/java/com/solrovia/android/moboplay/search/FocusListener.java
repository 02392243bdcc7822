package com.solrovia.android.moboplay.search;

import android.view.View;

/**
 * With the focus the input's text gets its suggestions again; without it they go.
 */
final class FocusListener implements View.OnFocusChangeListener {
	private final SearchActivity activity;

	FocusListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			activity.scheduleSuggest();
		} else {
			activity.hideResultList();
		}
	}
}
