package com.solrovia.android.moboplay.account.login;

import android.view.View;

/**
 * Lights the new password's icon while its field has the focus.
 */
final class ForgetPwdPasswordFocusListener implements View.OnFocusChangeListener {
	private final ForgetPasswordPhoneActivity activity;

	ForgetPwdPasswordFocusListener(ForgetPasswordPhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		activity.passwordIcon.setSelected(hasFocus);
	}
}
