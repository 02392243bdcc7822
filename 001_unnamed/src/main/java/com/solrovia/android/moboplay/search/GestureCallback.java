package com.solrovia.android.moboplay.search;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Scrolling or flinging the hot words takes the keyboard away.
 */
final class GestureCallback extends GestureDetector.SimpleOnGestureListener {
	private final SearchActivity activity;

	GestureCallback(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		activity.hideSoftKeyboard();
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		activity.hideSoftKeyboard();
		return false;
	}
}
