package com.solrovia.android.moboplay.detail.activity;

import android.view.View;

/**
 * Writes an email to the developer.
 */
final class EmailClickListener implements View.OnClickListener {
	private final DeveloperMoreActivity activity;
	private final String email;

	EmailClickListener(DeveloperMoreActivity activity, String email) {
		this.activity = activity;
		this.email = email;
	}

	@Override
	public void onClick(View v) {
		activity.sendEmail(email);
	}
}
