package com.solrovia.android.moboplay.activity;

import android.view.View;

/**
 * The title's back button.
 */
final class BackButtonListener implements View.OnClickListener {
	private final AppListActivity activity;

	BackButtonListener(AppListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
