package com.solrovia.android.moboplay.account.login;

import android.view.View;

/**
 * Lights the phone's icon while its field has the focus.
 */
final class PhoneBoundPhoneFocusListener implements View.OnFocusChangeListener {
	private final PhoneBoundActivity activity;

	PhoneBoundPhoneFocusListener(PhoneBoundActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		activity.phoneIcon.setSelected(hasFocus);
	}
}
