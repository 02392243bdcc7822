package com.solrovia.android.moboplay.account.login;

import android.view.View;

/**
 * Lights the user name's icon while its field has the focus.
 */
final class UsernameFocusListener implements View.OnFocusChangeListener {
	private final UserLoginActivity activity;

	UsernameFocusListener(UserLoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		activity.userNameIcon.setSelected(hasFocus);
	}
}
