package com.solrovia.android.moboplay.account.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.solrovia.android.moboplay.PandaSpace;
import com.solrovia.android.moboplay.account.bean.UserInfo;

/**
 * The signed-in user, kept in the "account" preferences: set by the sign-in, read by the
 * screens that act for the user.
 */
public final class CurrentUserStore {

	private CurrentUserStore() {
	}

	private static SharedPreferences prefs() {
		Context context = PandaSpace.getAppContext();
		return context == null ? null : context.getSharedPreferences("account", Context.MODE_PRIVATE);
	}

	/**
	 * Null when nobody is signed in.
	 */
	public static UserInfo getCurrentUser() {
		SharedPreferences p = prefs();
		if (p == null || p.getString("uid", null) == null) {
			return null;
		}
		UserInfo user = new UserInfo();
		user.uid = p.getString("uid", null);
		user.userName = p.getString("userName", "");
		user.nickname = p.getString("nickname", "");
		user.headUrl = p.getString("headUrl", "");
		user.userToken = p.getString("userToken", "");
		user.gender = p.getInt("gender", 0);
		user.email = p.getString("email", "");
		user.phone = p.getString("phone", "");
		user.hasPassword = p.getInt("hasPassword", 0);
		user.expImg = p.getString("expImg", "");
		return user;
	}

	public static void setCurrentUser(UserInfo user) {
		SharedPreferences p = prefs();
		if (p == null) {
			return;
		}
		if (user == null) {
			p.edit().clear().commit();
			return;
		}
		p.edit().putString("uid", user.uid).putString("userName", user.userName).putString("nickname", user.nickname)
				.putString("headUrl", user.headUrl).putString("userToken", user.userToken).putInt("gender", user.gender)
				.putString("email", user.email).putString("phone", user.phone).putInt("hasPassword", user.hasPassword)
				.putString("expImg", user.expImg).commit();
	}
}
