/*
 * Hosts the account pages: register, complete the profile after a third-party login, bind,
 * activate or modify an email or phone, reset the account, and edit the profile. Each page id in
 * "fragment_id" maps to a title and a fragment. Every starter launches for a result, so the caller
 * hears back through onActivityResult with the request code given.
 */
package com.elraria.nmarket.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.elraria.nmarket.R;
import com.elraria.nmarket.entity.ThirdAccount;

import unnamed.EmailActiveFragment;
import unnamed.EmailBinderFragment;
import unnamed.EmailModifyFragment;
import unnamed.PerfectInfoFragment;
import unnamed.ThirdAccountRegisterFragment;
import unnamed.ModifyContactFragment;
import unnamed.ActivationFragment;
import unnamed.BindPhoneFragment;
import unnamed.ModifyPhoneFragment;
import unnamed.RegisterFragment;

public class RegisterActivity extends StatisticMoreUsedActivity {

	/**
	 * The intent is built from the application context. Only its target class and page id come
	 * from it.
	 */
	private static Intent createIntent(Context context, int fragment) {
		Intent intent = new Intent(context, RegisterActivity.class);
		intent.putExtra("fragment_id", fragment);
		return intent;
	}

	public static final void start(Activity activity) {
		// Opens page 11 (edit the profile, PerfectInfoFragment with false) with request code 307.
		startForResult(activity, 11, 307);
	}

	public static void startForResult(Activity activity, int fragmentId,
			int requestCode) {
		activity.startActivityForResult(
				createIntent(activity.getApplicationContext(), fragmentId),
				requestCode);
	}

	/**
	 * 注册快捷键 第三方登陆跳转
	 *
	 * @param activity
	 * @param requestCode
	 * @param account
	 */
	public static final void startThirdAccount(Activity activity,
			int requestCode, ThirdAccount account) {
		// ThirdAccountRegisterFragment reads the account back with getSerializableExtra, so it must be
		// stored under this key as a Serializable.
		Intent intent = createIntent(activity.getApplicationContext(), 2);
		intent.putExtra("extra_third_account", account);
		activity.startActivityForResult(intent, requestCode);
	}

	public static void startCaptcha(Activity activity, String captchaId,
			String captcha, String type) {
		// Id 10 passes captcha id, captcha and type to ModifyContactFragment. The request code is
		// always 0.
		Intent intent = createIntent(activity.getApplicationContext(), 10);
		intent.putExtra("captchaId", captchaId);
		intent.putExtra("captcha", captcha);
		intent.putExtra("type", type);
		activity.startActivityForResult(intent, 0);
	}

	/**
	 * 邮箱 手机号 激活
	 *
	 * @param activity
	 * @param isEmailActive
	 * @param emailOrPhoneNumber
	 * @param requestCode
	 */
	public static void startActivate(Activity activity,
			boolean isEmailActive, String emailOrPhoneNumber, int requestCode) {
		// Email opens page 4 with extra_type "email" and shows EmailActiveFragment. Phone opens
		// page 6 with "mobile" and shows ActivationFragment. Both read the address or number from
		// "extra_email_or_tel".
		Intent intent = createIntent(activity.getApplicationContext(),
				isEmailActive ? 4 : 6);
		intent.putExtra("extra_email_or_tel", emailOrPhoneNumber);
		intent.putExtra("extra_type", isEmailActive ? "email" : "mobile");
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * 邮箱绑定
	 *
	 * @param activity
	 */
	public static void startMultiEmail(Activity activity) {
		Intent intent = createIntent(activity.getApplicationContext(), 3);
		// EmailBinderFragment receives true, so page 3 runs in its multi-email mode, and the
		// result comes back with request code 302.
		intent.putExtra("multi_email", true);
		activity.startActivityForResult(intent, 302);
	}

	/**
	 * 邮箱 手机号 修改
	 *
	 * @param activity
	 * @param isEmailModify
	 * @param emailOrPhoneNumber
	 * @param requestCode
	 */
	public static void startModify(Activity activity,
			boolean isEmailModify, String emailOrPhoneNumber, int requestCode) {
		// Email opens page 8 (EmailModifyFragment) and phone opens page 9 (ModifyPhoneFragment).
		// The email-or-phone choice is passed the same way as in startActivate.
		Intent intent = createIntent(activity.getApplicationContext(),
				isEmailModify ? 8 : 9);
		intent.putExtra("extra_email_or_tel", emailOrPhoneNumber);
		intent.putExtra("extra_type", isEmailModify ? "email" : "mobile");
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	protected final int[] getTitleResIds() {
		switch (fragmentId) {
		case 1:
			return new int[] { R.string.register };
		// Pages 2 and 7 share the profile-completion title but build different fragments.
		case 2:
			return new int[] { R.string.perfect_info };
		case 3:
			return new int[] { R.string.email_bind_tab };
		case 4:
			return new int[] { R.string.active_email_title };
		case 5:
			return new int[] { R.string.telephony_bind_tab };
		case 6:
			return new int[] { R.string.active_telephony_title };
		case 7:
			return new int[] { R.string.perfect_info };
		case 8:
			return new int[] { R.string.modify_email_title };
		case 9:
			return new int[] { R.string.modify_telephony_title };
		case 10:
			return new int[] { R.string.reset_account };
		case 11:
			return new int[] { R.string.perfect_modify_info };
		default:
			// Ids outside 1–11, such as the -1 used when no id is given, get no resource titles,
			// so the base class falls back to getTitleStrings.
			return null;
		}
	}

	@Override
	public final Fragment createFragment(int position) {
		// The result stays null for any id without a case. All ids from 1 to 11 set a fragment.
		Fragment fragment = null;
		switch (fragmentId) {
		case 1:
			fragment = RegisterFragment.newInstance();
			break;
		case 2:
			fragment = ThirdAccountRegisterFragment
					.newInstance((ThirdAccount) getIntent()
							.getSerializableExtra("extra_third_account"));
			break;
		case 3:
			fragment = EmailBinderFragment.newInstance(getIntent()
					.getBooleanExtra("multi_email", false));
			break;
		case 5:
			fragment = BindPhoneFragment.newInstance();
			break;
		case 7:
			fragment = PerfectInfoFragment.newInstance(true);
			break;
		case 4:
			// Pages 4, 6, 8 and 9 pass the address or number through the fragment constructor
			// rather than a newInstance factory.
			fragment = new EmailActiveFragment(getIntent().getStringExtra(
					"extra_email_or_tel"));
			break;
		case 6:
			fragment = new ActivationFragment(getIntent().getStringExtra(
					"extra_email_or_tel"));
			break;
		case 8:
			fragment = new EmailModifyFragment(getIntent().getStringExtra(
					"extra_email_or_tel"));
			break;
		case 9:
			fragment = new ModifyPhoneFragment(getIntent().getStringExtra(
					"extra_email_or_tel"));
			break;
		case 10:
			// These three extras are the ones startCaptcha attaches.
			Intent intent = getIntent();
			fragment = ModifyContactFragment.newInstance(
					intent.getStringExtra("captchaId"),
					intent.getStringExtra("captcha"),
					intent.getStringExtra("type"));
			break;
		case 11:
			fragment = PerfectInfoFragment.newInstance(false);
			break;
		default:
			break;
		}
		return fragment;
	}
}
