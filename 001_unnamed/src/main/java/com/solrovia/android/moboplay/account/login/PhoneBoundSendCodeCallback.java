package com.solrovia.android.moboplay.account.login;

import android.text.TextUtils;

import com.elraria.nmarket.R;

import unnamed.ApiResultCallback;

/**
 * The code was sent: the countdown starts before another can be asked for; a refusal shows under
 * the fields.
 */
final class PhoneBoundSendCodeCallback implements ApiResultCallback {
	private final PhoneBoundActivity activity;

	PhoneBoundSendCodeCallback(PhoneBoundActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object data) {
		activity.showHint(false, "");
		activity.countDownTimer.start();
	}

	@Override
	public void onFailure(int statusCode, String message) {
		activity.resetSendCode();
		activity.showHint(true,
				TextUtils.isEmpty(message) ? activity.getString(R.string.account_request_failed) : message);
	}
}
