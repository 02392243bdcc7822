package com.solrovia.android.moboplay.account.login;

import android.view.View;

/**
 * Lights the code's icon while its field has the focus.
 */
final class ForgetPwdPinFocusListener implements View.OnFocusChangeListener {
	private final ForgetPasswordPhoneActivity activity;

	ForgetPwdPinFocusListener(ForgetPasswordPhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		activity.pinIcon.setSelected(hasFocus);
	}
}
