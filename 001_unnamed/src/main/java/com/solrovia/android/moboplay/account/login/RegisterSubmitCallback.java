package com.solrovia.android.moboplay.account.login;

import android.app.Activity;

import com.elraria.nmarket.R;
import com.solrovia.android.moboplay.account.manager.CurrentUserStore;
import com.solrovia.android.moboplay.event.EventBus;
import com.solrovia.android.moboplay.event.EventType;
import com.solrovia.android.moboplay.util.ui.ToastUtil;

import org.json.JSONObject;

import unnamed.ApiResultCallback;

/**
 * The registration's answer: the new account is signed in, as after a login, and the
 * registration closes with RESULT_OK; a refusal is shown.
 */
final class RegisterSubmitCallback implements ApiResultCallback {
	private final RegisterActivity activity;

	RegisterSubmitCallback(RegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(Object data) {
		activity.loginManager.dismiss();
		if (data instanceof JSONObject) {
			CurrentUserStore.setCurrentUser(LoginCallback.toUserInfo((JSONObject) data));
			EventBus.post(EventType.ACCOUNT_LOGIN_SUCCESS);
		}
		ToastUtil.show(activity, R.string.account_register_success);
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}

	@Override
	public void onFailure(int statusCode, String message) {
		activity.loginManager.dismiss();
		LoginCallback.showFailure(activity, message, R.string.account_request_failed);
	}
}
