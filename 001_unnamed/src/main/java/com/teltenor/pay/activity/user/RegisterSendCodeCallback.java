package com.teltenor.pay.activity.user;

import android.text.TextUtils;

import unnamed.ApiResultCallback;

/**
 * The code was sent: the countdown starts before another can be asked for; a refusal is shown.
 */
final class RegisterSendCodeCallback implements ApiResultCallback {
	private final Register2Activity activity;

	RegisterSendCodeCallback(Register2Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object data) {
		activity.showProgress(false);
		activity.countDownTimer.start();
	}

	@Override
	public void onFailure(int statusCode, String message) {
		activity.showProgress(false);
		if (!TextUtils.isEmpty(message)) {
			activity.showError(message);
		}
	}
}
