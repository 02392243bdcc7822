package com.solrovia.android.moboplay.detail.activity;

import android.view.View;

/**
 * Dials the developer's phone number.
 */
final class PhoneClickListener implements View.OnClickListener {
	private final DeveloperMoreActivity activity;
	private final String number;

	PhoneClickListener(DeveloperMoreActivity activity, String number) {
		this.activity = activity;
		this.number = number;
	}

	@Override
	public void onClick(View v) {
		activity.dialPhone(number);
	}
}
