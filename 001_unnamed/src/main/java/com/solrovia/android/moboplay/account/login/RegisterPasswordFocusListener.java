package com.solrovia.android.moboplay.account.login;

import android.view.View;

/**
 * Lights the password's icon while its field has the focus.
 */
final class RegisterPasswordFocusListener implements View.OnFocusChangeListener {
	private final RegisterActivity activity;

	RegisterPasswordFocusListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		activity.passwordIcon.setSelected(hasFocus);
	}
}
