package com.solrovia.android.moboplay.account.login;

import android.app.Activity;

import com.elraria.nmarket.R;
import com.solrovia.android.moboplay.util.ui.ToastUtil;

import unnamed.ApiResultCallback;

/**
 * The reset's answer: the new password holds and the screen closes with RESULT_OK; a refusal is
 * shown.
 */
final class ForgetPwdResetCallback implements ApiResultCallback {
	private final ForgetPasswordPhoneActivity activity;

	ForgetPwdResetCallback(ForgetPasswordPhoneActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object data) {
		activity.loginManager.dismiss();
		ToastUtil.show(activity, R.string.account_password_reset);
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}

	@Override
	public void onFailure(int statusCode, String message) {
		activity.loginManager.dismiss();
		LoginCallback.showFailure(activity, message, R.string.account_request_failed);
	}
}
