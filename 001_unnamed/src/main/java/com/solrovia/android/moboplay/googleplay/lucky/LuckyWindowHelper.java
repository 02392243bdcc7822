package com.solrovia.android.moboplay.googleplay.lucky;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.WindowManager;

/**
 * Shows the lucky card window over the given screen, and takes it away (finishing the screen
 * that was opened only for it).
 */
public final class LuckyWindowHelper {

	private static LuckyWindwCardViwe cardView;
	private static Context owner;

	private LuckyWindowHelper() {
	}

	public static synchronized void start(Context context) {
		if (cardView != null) {
			return;
		}
		owner = context;
		cardView = new LuckyWindwCardViwe(context);
		WindowManager.LayoutParams p = new WindowManager.LayoutParams();
		p.type = context instanceof Activity ? WindowManager.LayoutParams.TYPE_APPLICATION
				: WindowManager.LayoutParams.TYPE_PHONE;
		p.format = PixelFormat.TRANSLUCENT;
		p.width = WindowManager.LayoutParams.MATCH_PARENT;
		p.height = WindowManager.LayoutParams.MATCH_PARENT;
		((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).addView(cardView, p);
		cardView.mIsShowing = true;
	}

	public static synchronized boolean isShowing() {
		return cardView != null;
	}

	public static synchronized void dismiss(Context context) {
		if (cardView == null) {
			return;
		}
		LuckyWindwCardViwe view = cardView;
		cardView = null;
		try {
			((WindowManager) owner.getSystemService(Context.WINDOW_SERVICE)).removeView(view);
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			view.unregisterScreenReceiver(view.mContext);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		view.release();
		if (owner instanceof Activity) {
			((Activity) owner).finish();
		}
		owner = null;
	}
}
