package com.solrovia.android.moboplay.memoryoptimize.activity;

import android.view.KeyEvent;
import android.view.View;

/**
 * The title's back button acts as the Back key.
 */
class BackListener implements View.OnClickListener {
	private final SoftMoveActivity activity;

	BackListener(SoftMoveActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.finish();
	}
}
