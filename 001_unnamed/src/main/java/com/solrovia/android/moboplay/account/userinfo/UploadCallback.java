package com.solrovia.android.moboplay.account.userinfo;

import android.content.Context;

import com.elraria.nmarket.R;
import com.solrovia.android.moboplay.account.bean.UserInfo;
import com.solrovia.android.moboplay.account.manager.AccountManager2;
import com.solrovia.android.moboplay.util.ui.ToastUtil;

import org.json.JSONObject;

import unnamed.ApiCallback2;

/**
 * The avatar upload's answer: the new avatar address becomes the signed-in user's and shows; a
 * failure is said. type is the kind of upload the screen names (5, the avatar).
 */
final class UploadCallback implements ApiCallback2 {
	private final UserInforActivity activity;
	private final Context context;
	private final int type;

	UploadCallback(UserInforActivity activity, Context context, int type) {
		this.activity = activity;
		this.context = context;
		this.type = type;
	}

	@Override
	public void onSuccess(Object data) {
		activity.loader.dismiss();
		String url = data instanceof JSONObject ? ((JSONObject) data).optString("userImg") : "";
		UserInfo user = AccountManager2.getCurrentUser();
		if (user != null) {
			user.headUrl = url;
			AccountManager2.setCurrentUser(user);
		}
		if (activity.scaledAvatar != null) {
			activity.avatarView.setImageBitmap(activity.scaledAvatar);
		} else {
			UserInfoHelper.displayAvatar(activity.avatarView, url);
		}
		ToastUtil.show(context, R.string.account_avatar_uploaded);
	}

	@Override
	public void onFailure(int statusCode, String message) {
		activity.loader.dismiss();
		ToastUtil.show(context, R.string.account_avatar_upload_failed);
	}
}
