package com.teltenor.pay.activity.user;

import android.content.Intent;
import android.view.View;

import com.teltenor.pay.activity.BaseActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * "Log in instead" on the phone registration: the login form takes this screen's place.
 */
final class LoginClickListener implements View.OnClickListener {
	private final Register2Activity activity;

	LoginClickListener(Register2Activity activity) {
		this.activity = activity;
	}

	/**
	 * Opens the pay screen in place of this one, handing on the order, the callback key, the
	 * screens before it and the extras, as BaseActivity.openActivity does.
	 */
	static void open(BaseActivity activity, Class<?> cls, HashMap<String, String> extras) {
		activity.redirecting = true;
		Intent intent = new Intent(activity, cls);
		intent.putExtra("nduopay_vo", activity.payVo);
		intent.putExtra("nduopay_callback_key", activity.callbackKey);
		activity.openerStack.add(activity.getClass().getName());
		intent.putExtra("opener", activity.openerStack);
		if (extras != null) {
			for (Map.Entry<String, String> entry : extras.entrySet()) {
				intent.putExtra(entry.getKey(), entry.getValue());
			}
		}
		activity.startActivity(intent);
		activity.finish();
	}

	@Override
	public void onClick(View v) {
		open(activity, LoginActivity.class, null);
	}
}
