package com.solrovia.android.moboplay.account.login;

import android.view.View;

/**
 * Lights the code's icon while its field has the focus.
 */
final class PhoneBoundPinFocusListener implements View.OnFocusChangeListener {
	private final PhoneBoundActivity activity;

	PhoneBoundPinFocusListener(PhoneBoundActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		activity.pinIcon.setSelected(hasFocus);
	}
}
