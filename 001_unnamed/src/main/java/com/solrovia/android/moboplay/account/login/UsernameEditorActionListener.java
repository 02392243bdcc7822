package com.solrovia.android.moboplay.account.login;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * The keyboard's action on the user name goes on to the password.
 */
final class UsernameEditorActionListener implements TextView.OnEditorActionListener {
	private final UserLoginActivity activity;

	UsernameEditorActionListener(UserLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		activity.passwordEdit.requestFocus();
		return true;
	}
}
