package com.solrovia.android.moboplay.search;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch on the hot words and history takes the keyboard away.
 */
final class TouchListener implements View.OnTouchListener {
	private final SearchActivity activity;

	TouchListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			activity.hideSoftKeyboard();
		}
		return false;
	}
}
