package com.teltenor.pay.activity.user;

import android.text.TextUtils;
import android.widget.EditText;

import com.elraria.nmarket.R;

import org.json.JSONObject;

import java.util.HashMap;

import unnamed.UserSessionHelper;
import unnamed.ApiResultCallback;

/**
 * The phone registration's answer: as with the pay SDK's own registration, the account is kept
 * for this package and handed to the caller as logged in; a refusal is shown.
 */
final class RegisterCallback implements ApiResultCallback {
	private final Register2Activity activity;

	RegisterCallback(Register2Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object data) {
		if (!activity.isLoading()) {
			return;
		}
		JSONObject account = data instanceof JSONObject ? (JSONObject) data : new JSONObject();
		String phone = activity.getIntent().getStringExtra(Register2Activity.PHONE_KEY);
		String password = ((EditText) activity.findViewById(R.id.input_pwd)).getText().toString();
		String token = account.optString("userToken");
		activity.setPayResult(true, 0, activity.getString(R.string.nduo_register_success));
		UserSessionHelper.saveLocalAccount(account.optLong("uid"), activity.payVo.pkgName, phone, password, token);
		activity.payVo.optionName = "option_login";
		if (activity.payVo.params == null) {
			activity.payVo.params = new HashMap();
		}
		activity.payVo.params.put("userToken", token);
		activity.payVo.params.put("username", phone);
		activity.showProgress(false);
		activity.finish();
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
