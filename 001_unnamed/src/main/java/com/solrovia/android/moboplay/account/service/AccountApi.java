package com.solrovia.android.moboplay.account.service;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Base64;

import com.solrovia.android.moboplay.account.bean.UserInfo;
import com.solrovia.android.moboplay.account.manager.CurrentUserStore;
import com.solrovia.android.moboplay.account.model.AccountRecord;
import com.solrovia.commonlib.CryptoConstants;
import com.solrovia.commonlib.crypto.CryptoUtil;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;

import unnamed.ApiResultCallback;
import unnamed.RequestThread;
import unnamed.UserApiRequest;

/**
 * The moboplay account's requests to the user-account API (the pay SDK's user API: an action and
 * its params, answered with a code, a message and data). Each runs on its own thread; the
 * callback hears on the main thread, onSuccess with the answer's data (a JSONObject) or its
 * message when it has no data. Requests for the signed-in user carry its userToken.
 */
public final class AccountApi {

	private static AccountApi instance;

	private AccountApi() {
	}

	public static synchronized AccountApi getInstance() {
		if (instance == null) {
			instance = new AccountApi();
		}
		return instance;
	}

	/**
	 * One request of the user-account API: the action and the params given.
	 */
	private static final class AccountRequest extends UserApiRequest {
		private final String action;
		private final JSONObject params;

		AccountRequest(String action, JSONObject params) {
			this.action = action;
			this.params = params;
		}

		@Override
		protected void fillParams(JSONObject json) throws JSONException {
			Iterator keys = params.keys();
			while (keys.hasNext()) {
				String key = (String) keys.next();
				json.put(key, params.get(key));
			}
		}

		@Override
		protected String getAction() {
			return action;
		}

		@Override
		protected Object parseData(JSONObject data) {
			return data;
		}
	}

	private void send(String action, JSONObject params, ApiResultCallback callback) {
		new RequestThread(callback, new AccountRequest(action, params)).start();
	}

	private static String userToken() {
		UserInfo user = CurrentUserStore.getCurrentUser();
		return user == null ? "" : user.userToken;
	}

	private static int versionCode(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	private static JSONObject params(Object... pairs) {
		JSONObject json = new JSONObject();
		try {
			for (int i = 0; i + 1 < pairs.length; i += 2) {
				json.put((String) pairs[i], pairs[i + 1] == null ? "" : pairs[i + 1]);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json;
	}

	/**
	 * "user_login": the account's data (uid, userToken and the profile) on success. The account
	 * is then kept, its password encrypted, for signing in again from the login list.
	 */
	public void login(final Context context, final String userName, final String password,
			final ApiResultCallback callback) {
		send("user_login", params("username", userName, "password", password,
				"app_version", versionCode(context), "app_package", context.getPackageName()),
				new ApiResultCallback() {
					@Override
					public void onSuccess(Object data) {
						if (data instanceof JSONObject) {
							saveRecord(context, userName, password, (JSONObject) data);
						}
						callback.onSuccess(data);
					}

					@Override
					public void onFailure(int statusCode, String message) {
						callback.onFailure(statusCode, message);
					}
				});
	}

	private static void saveRecord(Context context, String userName, String password, JSONObject data) {
		try {
			AccountRecord record = new AccountRecord();
			record.account = userName;
			record.encryptedPassword = CryptoUtil.encrypt(password.getBytes("UTF-8"), CryptoConstants.getDeviceKey());
			record.loginType = 2;
			record.userName = userName;
			record.nickName = data.optString("nickname");
			AccountRecord.save(context, record);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * "user_sendRegisterCaptcha": a code to the phone, refused for a phone that has an account.
	 */
	public void requestPhoneCode(Context context, String phone, ApiResultCallback callback) {
		send("user_sendRegisterCaptcha", params("mobile", phone), callback);
	}

	/**
	 * "user_sendMobileCaptcha": a code to the phone; bind asks it for binding the phone to the
	 * signed-in account.
	 */
	public void sendVerifyCode(Context context, String phone, boolean bind, ApiResultCallback callback) {
		JSONObject params = params("mobile", phone, "bind", bind ? 1 : 0);
		if (bind) {
			try {
				params.put("userToken", userToken());
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		send("user_sendMobileCaptcha", params, callback);
	}

	public void register(Context context, String phone, String code, String password, ApiResultCallback callback) {
		register(context, phone, code, password, context.getPackageName(),
				versionCode(context), callback);
	}

	/**
	 * "user_registerByMobile": the new account's data, as at login, on success.
	 */
	public void register(Context context, String phone, String code, String password, String pkgName,
			int pkgVersion, ApiResultCallback callback) {
		send("user_registerByMobile", params("mobile", phone, "captcha", code, "password", password,
				"app_version", pkgVersion, "app_package", pkgName), callback);
	}

	/**
	 * "user_resetPasswordByMobile": the new password for the account of the phone, with the code
	 * sent to it.
	 */
	public void resetPasswordByPhone(Context context, String phone, String code, String password,
			ApiResultCallback callback) {
		send("user_resetPasswordByMobile", params("mobile", phone, "captcha", code, "newPassword", password),
				callback);
	}

	/**
	 * "user_changePassword" for the signed-in account; oldPassword is empty for one without a
	 * password.
	 */
	public void changePassword(Context context, String oldPassword, String newPassword, ApiResultCallback callback) {
		send("user_changePassword", params("userToken", userToken(), "oldPassword", oldPassword,
				"newPassword", newPassword), callback);
	}

	/**
	 * "user_bindMobile": binds the phone to the signed-in account, with the code sent to it.
	 */
	public void bindPhone(Context context, String phone, String code, ApiResultCallback callback) {
		send("user_bindMobile", params("userToken", userToken(), "mobile", phone, "captcha", code), callback);
	}

	/**
	 * "user_uploadAvatar": the image file, Base64, as the signed-in account's avatar; its new
	 * address (userImg) on success.
	 */
	public void uploadAvatar(Context context, String path, ApiResultCallback callback) {
		String avatar;
		try {
			avatar = Base64.encodeToString(readFile(path), Base64.NO_WRAP);
		} catch (IOException e) {
			callback.onFailure(-1, e.getMessage());
			return;
		}
		send("user_uploadAvatar", params("userToken", userToken(), "avatar", avatar), callback);
	}

	private static byte[] readFile(String path) throws IOException {
		InputStream in = new FileInputStream(path);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}
}
