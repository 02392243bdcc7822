package com.solrovia.android.moboplay.common.title;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.elraria.nmarket.R;
import com.solrovia.android.moboplay.common.BackClickListener;

/**
 * Fills the title bar of a screen: the back button (R.id.common_back), which carries the title,
 * and the button on the right (R.id.right_btn).
 */
public final class TitleBar {

	private TitleBar() {
	}

	/**
	 * Shows the title; the back button acts as the Back key.
	 */
	public static void init(Activity activity, int titleResId) {
		init(activity, activity.getString(titleResId), new BackClickListener(activity));
	}

	public static void init(Activity activity, CharSequence title) {
		init(activity, title, new BackClickListener(activity));
	}

	public static void init(Activity activity, int titleResId, View.OnClickListener backListener) {
		init(activity, activity.getString(titleResId), backListener);
	}

	/**
	 * Shows the title; a click on the back button goes to backListener.
	 */
	public static void init(Activity activity, CharSequence title, View.OnClickListener backListener) {
		setTitle(activity, title);
		View back = activity.findViewById(R.id.common_back);
		if (back != null) {
			back.setOnClickListener(backListener);
		}
	}

	public static void setTitle(Activity activity, int titleResId) {
		setTitle(activity, activity.getString(titleResId));
	}

	public static void setTitle(Activity activity, CharSequence title) {
		View back = activity.findViewById(R.id.common_back);
		if (back instanceof TextView) {
			((TextView) back).setText(title);
		}
	}

	/**
	 * Shows the right-hand button with the text, its clicks going to listener.
	 */
	public static void setRightButton(Activity activity, int textResId, View.OnClickListener listener) {
		View right = activity.findViewById(R.id.right_btn);
		if (right != null) {
			if (right instanceof TextView) {
				((TextView) right).setText(textResId);
			}
			right.setVisibility(View.VISIBLE);
			right.setOnClickListener(listener);
		}
	}
}
