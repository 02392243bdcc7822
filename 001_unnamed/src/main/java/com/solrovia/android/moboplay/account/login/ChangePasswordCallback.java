package com.solrovia.android.moboplay.account.login;

import com.elraria.nmarket.R;
import com.solrovia.android.moboplay.account.bean.UserInfo;
import com.solrovia.android.moboplay.account.manager.CurrentUserStore;
import com.solrovia.android.moboplay.account.model.AccountRecord;
import com.solrovia.android.moboplay.util.ui.ToastUtil;
import com.solrovia.commonlib.CryptoConstants;
import com.solrovia.commonlib.crypto.CryptoUtil;

import java.util.List;

import unnamed.ApiResultCallback;

/**
 * The password change's answer: the account now has a password, its saved login takes the new
 * one, and the screen closes; a refusal is shown.
 */
final class ChangePasswordCallback implements ApiResultCallback {
	private final ResetPasswardActivity activity;
	private final String newPassword;

	ChangePasswordCallback(ResetPasswardActivity activity, String newPassword) {
		this.activity = activity;
		this.newPassword = newPassword;
	}

	@Override
	public void onSuccess(Object data) {
		activity.loginManager.dismiss();
		UserInfo user = CurrentUserStore.getCurrentUser();
		if (user != null) {
			user.hasPassword = 1;
			CurrentUserStore.setCurrentUser(user);
			List<AccountRecord> records = AccountRecord.loadAll(activity);
			for (AccountRecord record : records) {
				if (record.account.equals(user.userName)) {
					try {
						record.encryptedPassword = CryptoUtil.encrypt(newPassword.getBytes("UTF-8"),
								CryptoConstants.getDeviceKey());
						AccountRecord.save(activity, record);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}
		ToastUtil.show(activity, R.string.account_password_changed);
		activity.finish();
	}

	@Override
	public void onFailure(int statusCode, String message) {
		activity.loginManager.dismiss();
		LoginCallback.showFailure(activity, message, R.string.account_request_failed);
	}
}
