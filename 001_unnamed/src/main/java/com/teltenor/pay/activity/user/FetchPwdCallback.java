package com.teltenor.pay.activity.user;

import android.text.TextUtils;
import android.widget.EditText;

import com.elraria.nmarket.R;

import java.util.HashMap;

import unnamed.ApiResultCallback;

/**
 * The reset's answer: as after the pay SDK's own reset, the account logs in with the new
 * password; a refusal is shown.
 */
final class FetchPwdCallback implements ApiResultCallback {
	private final ForgetPwd2Activity activity;

	FetchPwdCallback(ForgetPwd2Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object data) {
		if (!activity.isLoading()) {
			return;
		}
		activity.showProgress(false);
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("username", activity.getIntent().getStringExtra(ForgetPwd2Activity.PHONE_KEY));
		params.put("password", ((EditText) activity.findViewById(R.id.input_pwd)).getText().toString());
		LoginClickListener.open(activity, AutoLoginActivity.class, params);
	}

	@Override
	public void onFailure(int statusCode, String message) {
		if (!activity.isLoading()) {
			return;
		}
		activity.showProgress(false);
		if (!TextUtils.isEmpty(message)) {
			activity.showError(message);
		}
	}
}
