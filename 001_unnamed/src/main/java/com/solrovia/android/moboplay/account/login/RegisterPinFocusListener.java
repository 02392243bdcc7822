package com.solrovia.android.moboplay.account.login;

import android.view.View;

/**
 * Lights the code's icon while its field has the focus.
 */
final class RegisterPinFocusListener implements View.OnFocusChangeListener {
	private final RegisterActivity activity;

	RegisterPinFocusListener(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		activity.pinIcon.setSelected(hasFocus);
	}
}
