package com.solrovia.android.moboplay.account.login;

import android.view.View;

/**
 * Lights the password's icon while its field has the focus.
 */
final class PasswordFocusListener implements View.OnFocusChangeListener {
	private final UserLoginActivity activity;

	PasswordFocusListener(UserLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		activity.passwordIcon.setSelected(hasFocus);
	}
}
