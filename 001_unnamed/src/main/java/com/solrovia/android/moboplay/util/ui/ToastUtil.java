package com.solrovia.android.moboplay.util.ui;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows short toasts; a new one replaces the one still showing.
 */
public final class ToastUtil {

	private static Context appContext;
	private static Toast current;

	private ToastUtil() {
	}

	public static void init(Context context) {
		appContext = context.getApplicationContext();
	}

	public static void show(Context context, int resId) {
		show(context, context.getString(resId));
	}

	public static void show(Context context, CharSequence text) {
		Context ctx = context != null ? context : appContext;
		if (ctx == null) {
			return;
		}
		if (current != null) {
			current.cancel();
		}
		current = Toast.makeText(ctx, text, Toast.LENGTH_SHORT);
		current.show();
	}

	public static void release() {
		if (current != null) {
			current.cancel();
			current = null;
		}
		appContext = null;
	}
}
