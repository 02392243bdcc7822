package com.solrovia.android.moboplay.account.login;

import android.app.Activity;
import android.text.TextUtils;

import com.elraria.nmarket.R;
import com.solrovia.android.moboplay.account.bean.UserInfo;
import com.solrovia.android.moboplay.account.manager.CurrentUserStore;
import com.solrovia.android.moboplay.event.EventBus;
import com.solrovia.android.moboplay.event.EventType;
import com.solrovia.android.moboplay.util.ui.ToastUtil;

import org.json.JSONObject;

import unnamed.ApiResultCallback;

/**
 * The login's answer: the account becomes the signed-in user, the screens hear of it and the
 * login closes with RESULT_OK; a refusal is shown.
 */
final class LoginCallback implements ApiResultCallback {
	private final UserLoginActivity activity;

	LoginCallback(UserLoginActivity activity) {
		this.activity = activity;
	}

	/**
	 * The user in an account's data as the login and the registration answer it.
	 */
	static UserInfo toUserInfo(JSONObject data) {
		UserInfo user = new UserInfo();
		user.uid = data.optString("uid");
		user.userToken = data.optString("userToken");
		user.userName = data.optString("username");
		user.nickname = data.optString("nickname");
		user.headUrl = data.optString("userImg");
		user.gender = data.optInt("gender");
		user.email = data.optString("email");
		user.phone = data.optString("mobile");
		user.hasPassword = data.optInt("haspwd");
		user.expImg = data.optString("expImg");
		return user;
	}

	/**
	 * The server's message, or the given text when it sent none.
	 */
	static void showFailure(Activity activity, String message, int defaultResId) {
		if (TextUtils.isEmpty(message)) {
			ToastUtil.show(activity, defaultResId);
		} else {
			ToastUtil.show(activity, message);
		}
	}

	@Override
	public void onSuccess(Object data) {
		activity.loadingDialog.dismiss();
		if (!(data instanceof JSONObject)) {
			ToastUtil.show(activity, R.string.account_login_failed);
			return;
		}
		CurrentUserStore.setCurrentUser(toUserInfo((JSONObject) data));
		EventBus.post(EventType.ACCOUNT_LOGIN_SUCCESS);
		ToastUtil.show(activity, R.string.account_login_success);
		activity.setResult(Activity.RESULT_OK);
		activity.finish();
	}

	@Override
	public void onFailure(int statusCode, String message) {
		activity.loadingDialog.dismiss();
		showFailure(activity, message, R.string.account_login_failed);
	}
}
