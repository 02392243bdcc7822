package com.solrovia.android.moboplay.account.widget;

import android.app.Activity;
import android.app.ProgressDialog;

import com.elraria.nmarket.R;

/**
 * The "please wait" dialog of the account screens while a request is out.
 */
public class AccountLoginHelper {

	private final Activity activity;
	private ProgressDialog dialog;

	public AccountLoginHelper(Activity activity) {
		this.activity = activity;
	}

	public void show() {
		if (activity.isFinishing()) {
			return;
		}
		if (dialog == null) {
			dialog = new ProgressDialog(activity);
			dialog.setMessage(activity.getString(R.string.nduo_loaing));
			dialog.setCancelable(false);
		}
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	public void dismiss() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	public boolean isShowing() {
		return dialog != null && dialog.isShowing();
	}
}
