package com.solrovia.android.moboplay.account.login;

import android.text.TextUtils;

import com.elraria.nmarket.R;

import unnamed.ApiResultCallback;

/**
 * The answer to the registration code: the next step opens for the phone; a refusal (such as a
 * phone that has an account) shows under the field.
 */
final class PhoneCodeCallback implements ApiResultCallback {
	private final ValidatePhoneActivity activity;
	private final String phone;

	PhoneCodeCallback(ValidatePhoneActivity activity, String phone) {
		this.activity = activity;
		this.phone = phone;
	}

	@Override
	public void onSuccess(Object data) {
		activity.loadingDialog.dismiss();
		activity.nextButton.setClickable(true);
		activity.showHint(false, "");
		RegisterActivity.start(activity, phone);
	}

	@Override
	public void onFailure(int statusCode, String message) {
		activity.loadingDialog.dismiss();
		activity.nextButton.setClickable(true);
		activity.showHint(true,
				TextUtils.isEmpty(message) ? activity.getString(R.string.account_request_failed) : message);
	}
}
