package com.solrovia.android.moboplay.account.login;

import android.text.TextUtils;

import com.elraria.nmarket.R;
import com.solrovia.android.moboplay.account.bean.UserInfo;
import com.solrovia.android.moboplay.account.manager.CurrentUserStore;
import com.solrovia.android.moboplay.event.EventBus;
import com.solrovia.android.moboplay.event.EventType;
import com.solrovia.android.moboplay.util.ui.ToastUtil;

import unnamed.ApiResultCallback;

/**
 * The binding's answer: the phone becomes the signed-in user's, the screens hear of it and the
 * page closes; a refusal shows under the fields.
 */
final class PhoneBoundBindCallback implements ApiResultCallback {
	private final PhoneBoundActivity activity;
	private final String phone;

	PhoneBoundBindCallback(PhoneBoundActivity activity, String phone) {
		this.activity = activity;
		this.phone = phone;
	}

	@Override
	public void onSuccess(Object data) {
		activity.loginManager.dismiss();
		UserInfo user = CurrentUserStore.getCurrentUser();
		if (user != null) {
			user.phone = phone;
			CurrentUserStore.setCurrentUser(user);
		}
		EventBus.post(EventType.ACCOUNT_MOBILE_BOUND);
		ToastUtil.show(activity, R.string.account_phone_bound);
		activity.finish();
	}

	@Override
	public void onFailure(int statusCode, String message) {
		activity.loginManager.dismiss();
		activity.showHint(true,
				TextUtils.isEmpty(message) ? activity.getString(R.string.account_request_failed) : message);
	}
}
