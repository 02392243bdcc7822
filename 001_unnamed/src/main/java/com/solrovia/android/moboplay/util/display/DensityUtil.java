package com.solrovia.android.moboplay.util.display;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Converts dp to pixels and reads the screen size.
 */
public final class DensityUtil {

	private DensityUtil() {
	}

	public static int dip2px(float dp) {
		return toPx(Resources.getSystem().getDisplayMetrics(), dp);
	}

	public static int dip2px(Context context, float dp) {
		return toPx(context.getResources().getDisplayMetrics(), dp);
	}

	private static int toPx(DisplayMetrics metrics, float dp) {
		return (int) (dp * metrics.density + 0.5F);
	}

	public static int getScreenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int getScreenHeight(Context context) {
		return context.getResources().getDisplayMetrics().heightPixels;
	}
}
