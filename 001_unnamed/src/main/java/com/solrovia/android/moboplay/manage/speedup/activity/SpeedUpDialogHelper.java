package com.solrovia.android.moboplay.manage.speedup.activity;

import android.content.Context;
import android.graphics.PixelFormat;
import android.view.WindowManager;

/**
 * Shows the memory boost dialog over whatever is on the screen, and takes it away.
 */
public final class SpeedUpDialogHelper {

	private static SpeedUpDialog dialog;

	private SpeedUpDialogHelper() {
	}

	public static void show(Context context) {
		if (dialog != null) {
			return;
		}
		Context app = context.getApplicationContext();
		dialog = new SpeedUpDialog(app);
		WindowManager.LayoutParams p = new WindowManager.LayoutParams();
		p.type = WindowManager.LayoutParams.TYPE_PHONE;
		p.format = PixelFormat.RGBA_8888;
		p.width = WindowManager.LayoutParams.MATCH_PARENT;
		p.height = WindowManager.LayoutParams.MATCH_PARENT;
		((WindowManager) app.getSystemService(Context.WINDOW_SERVICE)).addView(dialog, p);
		dialog.requestFocus();
	}

	public static void dismiss(Context context) {
		if (dialog != null) {
			try {
				((WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE))
						.removeView(dialog);
			} catch (Exception e) {
				e.printStackTrace();
			}
			dialog = null;
		}
	}
}
