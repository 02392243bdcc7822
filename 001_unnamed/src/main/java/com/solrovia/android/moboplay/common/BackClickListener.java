package com.solrovia.android.moboplay.common;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;

/**
 * A back button in a screen: a click acts as a press of the Back key, so it goes through the
 * screen's own Back handling.
 */
public class BackClickListener implements View.OnClickListener {

	private final Activity activity;

	public BackClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}
}
