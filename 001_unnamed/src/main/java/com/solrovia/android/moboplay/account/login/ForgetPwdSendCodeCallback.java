package com.solrovia.android.moboplay.account.login;

import android.view.View;

import com.elraria.nmarket.R;

import unnamed.ApiResultCallback;

/**
 * The code was sent: the tip says so; when it was not, another can be asked for at once.
 */
final class ForgetPwdSendCodeCallback implements ApiResultCallback {
	private final ForgetPasswordPhoneActivity activity;

	ForgetPwdSendCodeCallback(ForgetPasswordPhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object data) {
		activity.codeTipView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onFailure(int statusCode, String message) {
		activity.resetSendCode();
		LoginCallback.showFailure(activity, message, R.string.account_request_failed);
	}
}
