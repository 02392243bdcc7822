package com.solrovia.android.moboplay.search;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Typing: the clear button shows while there is text, an emptied input returns to the start
 * page, and suggestions are asked for.
 */
final class SearchTextWatcher implements TextWatcher {
	private final SearchActivity activity;

	SearchTextWatcher(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (s.length() == 0) {
			activity.updateScanView(0);
			if (activity.getState() != 0) {
				activity.setState(0);
			}
		} else {
			activity.updateScanView(1);
			activity.scheduleSuggest();
		}
	}
}
