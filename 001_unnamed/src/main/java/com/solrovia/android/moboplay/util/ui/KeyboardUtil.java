package com.solrovia.android.moboplay.util.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Hides the soft keyboard.
 */
public final class KeyboardUtil {

	private KeyboardUtil() {
	}

	/**
	 * Hides the keyboard of the view that has the focus in the activity.
	 */
	public static void hideKeyboard(Activity activity) {
		View focus = activity.getCurrentFocus();
		if (focus == null) {
			focus = activity.getWindow().getDecorView();
		}
		hideKeyboard(activity, focus);
	}

	public static void hideKeyboard(Context context, View view) {
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null && view != null) {
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
}
