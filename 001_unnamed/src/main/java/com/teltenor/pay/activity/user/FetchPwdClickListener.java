package com.teltenor.pay.activity.user;

import android.view.View;

/**
 * The reset button.
 */
final class FetchPwdClickListener implements View.OnClickListener {
	private final ForgetPwd2Activity activity;

	FetchPwdClickListener(ForgetPwd2Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.submit();
	}
}
