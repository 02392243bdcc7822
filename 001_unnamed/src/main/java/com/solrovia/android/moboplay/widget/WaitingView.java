package com.solrovia.android.moboplay.widget;

import android.app.ProgressDialog;
import android.content.Context;

import com.elraria.nmarket.R;

/**
 * The one "please wait" spinner a screen shows while it waits for the server.
 */
public final class WaitingView {

	private static ProgressDialog dialog;

	private WaitingView() {
	}

	public static void showProgress(Context context) {
		cancelProgress();
		dialog = new ProgressDialog(context);
		dialog.setMessage(context.getString(R.string.please_waiting));
		dialog.setCancelable(true);
		dialog.show();
	}

	public static boolean isShow() {
		return dialog != null && dialog.isShowing();
	}

	public static void cancelProgress() {
		if (dialog != null) {
			if (dialog.isShowing()) {
				try {
					dialog.dismiss();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			dialog = null;
		}
	}
}
