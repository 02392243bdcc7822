package com.solrovia.android.moboplay.search;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch on the input while results show goes back to typing: the input takes the focus and
 * the keyboard comes.
 */
final class DeleteAllClickListener implements View.OnTouchListener {
	private final SearchActivity activity;

	DeleteAllClickListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && activity.getState() == 2) {
			activity.focusAndShowKeyboard();
		}
		return false;
	}
}
