package com.solrovia.android.moboplay.sns;

import android.app.Activity;
import android.view.View;

/**
 * The title's back button of the ignored updates.
 */
final class MessageStore implements View.OnClickListener {
	private final Activity activity;

	MessageStore(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
