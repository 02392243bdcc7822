package com.solrovia.android.moboplay.search;

import android.view.KeyEvent;
import android.view.View;

/**
 * Enter searches the input's text.
 */
final class KeyListener implements View.OnKeyListener {
	private final SearchActivity activity;

	KeyListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_ENTER) {
			if (event.getAction() == KeyEvent.ACTION_UP) {
				activity.searchWithType(activity.searchInput.getText().toString(), activity.getSearchType());
			}
			return true;
		}
		return false;
	}
}
