package com.solrovia.android.moboplay.sns;

import android.content.Intent;
import android.view.View;

/**
 * Opens the ignored updates.
 */
final class IgnoredAppsClickListener implements View.OnClickListener {
	private final SoftUpgradedActivity activity;

	IgnoredAppsClickListener(SoftUpgradedActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, SoftUpgradedIgnoreActivity.class));
	}
}
