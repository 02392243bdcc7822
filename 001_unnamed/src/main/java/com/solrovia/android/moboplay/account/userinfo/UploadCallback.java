package com.solrovia.android.moboplay.account.userinfo;

import android.content.Context;

import com.elraria.nmarket.R;
import com.solrovia.android.moboplay.account.bean.UserInfo;
import com.solrovia.android.moboplay.account.manager.CurrentUserStore;
import com.solrovia.android.moboplay.util.ui.ToastUtil;

import org.json.JSONObject;

import unnamed.ApiResultCallback;

/**
 * The avatar upload's answer: the new avatar address becomes the signed-in user's and shows; a
 * failure is said. type is the kind of upload the screen names (5, the avatar).
 */
final class UploadCallback implements ApiResultCallback {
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
		UserInfo user = CurrentUserStore.getCurrentUser();
		if (user != null) {
			user.headUrl = url;
			CurrentUserStore.setCurrentUser(user);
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
