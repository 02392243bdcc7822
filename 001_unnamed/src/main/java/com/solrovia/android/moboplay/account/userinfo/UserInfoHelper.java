package com.solrovia.android.moboplay.account.userinfo;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Environment;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.elraria.nmarket.R;
import com.solrovia.android.moboplay.account.login.ForgetPasswordPhoneActivity;
import com.solrovia.android.moboplay.account.widget.AccountLoginHelper;
import com.solrovia.android.moboplay.activity.customdialog.DialogBuilder;
import com.solrovia.android.moboplay.image.ImageLoader;
import com.solrovia.android.moboplay.util.ui.ToastUtil;

import java.io.File;

/**
 * Helpers of the account screens: checking phone numbers, the forgotten-password start, the
 * avatar image and the files an avatar passes through.
 */
public final class UserInfoHelper {

	/** The time the avatar file being made was named after. */
	public static long timestamp;

	private UserInfoHelper() {
	}

	/**
	 * A mainland mobile number: 11 digits beginning with 1.
	 */
	public static boolean isPhoneNumber(String phone) {
		return phone != null && phone.matches("1\\d{10}");
	}

	/**
	 * Whether the number is one, with a toast saying what is wrong when it is not.
	 */
	public static boolean checkPhone(Context context, String phone) {
		if (TextUtils.isEmpty(phone)) {
			ToastUtil.show(context, R.string.account_phone_empty);
			return false;
		}
		if (!isPhoneNumber(phone)) {
			ToastUtil.show(context, R.string.nduo_bind_input_phone_error);
			return false;
		}
		return true;
	}

	public static boolean isPhoneBound(String phone) {
		return isPhoneNumber(phone);
	}

	/**
	 * The file an avatar named after the time is written to.
	 */
	public static String buildFilePath(long time) {
		File dir = new File(Environment.getExternalStorageDirectory(), "moboplay/avatar");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return new File(dir, time + ".jpg").getPath();
	}

	public static void displayAvatar(ImageView view, String url) {
		ImageLoader.displayImage(view, url, R.drawable.people_default);
	}

	/**
	 * The password is reset with a code sent to the account's phone: asks for the number, then
	 * opens the reset screen for it.
	 */
	public static void forgetPassword(final Activity activity, AccountLoginHelper loading) {
		View view = View.inflate(activity, R.layout.forget_password_item, null);
		final EditText phoneEdit = (EditText) view.findViewById(R.id.email);
		phoneEdit.setHint(R.string.account_phone_hint);
		phoneEdit.setInputType(InputType.TYPE_CLASS_PHONE);
		new DialogBuilder(activity).setTitle(R.string.find_pwd_title).setView(view)
				.setPositiveButton(R.string.common_confirm, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String phone = phoneEdit.getText().toString().trim();
						if (checkPhone(activity, phone)) {
							ForgetPasswordPhoneActivity.start(activity, phone);
						}
					}
				}).setNegativeButton(R.string.common_cancel, null).create().show();
	}
}
