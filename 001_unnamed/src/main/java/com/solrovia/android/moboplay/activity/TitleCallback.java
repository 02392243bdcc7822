package com.solrovia.android.moboplay.activity;

import android.app.Activity;
import android.view.View;

/**
 * The title's back button.
 */
final class TitleCallback implements View.OnClickListener {
	private final Activity activity;

	TitleCallback(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
