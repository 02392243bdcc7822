package com.solrovia.android.moboplay.floatwindow;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.elraria.nmarket.R;
import com.solrovia.android.moboplay.main.MainActivity;
import com.solrovia.android.moboplay.util.prefs.PreferenceUtil;

/**
 * The small desktop float window that shows the memory in use; a tap opens the program.
 */
public final class FloatWindowUtil {

	private static final String KEY_TOGGLE = "KEY_FLOAT_WINDOW_TOGGLE";

	private static TextView floatView;

	private FloatWindowUtil() {
	}

	/**
	 * "true" or "false" as the user set it, null when never set.
	 */
	public static String getToggleState(Context context) {
		return PreferenceUtil.getString(context, KEY_TOGGLE);
	}

	public static void setToggleState(Context context, boolean on) {
		PreferenceUtil.putString(context, KEY_TOGGLE, String.valueOf(on));
	}

	public static boolean isShowing() {
		return floatView != null;
	}

	/**
	 * The share of memory in use, in percent.
	 */
	public static int getUsedMemoryPercent(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(info);
		if (info.totalMem <= 0) {
			return 0;
		}
		return (int) ((info.totalMem - info.availMem) * 100 / info.totalMem);
	}

	public static void showFloatWindow(final Context context) {
		final Context app = context.getApplicationContext();
		if (floatView == null) {
			floatView = new TextView(app);
			floatView.setBackgroundResource(R.drawable.mobo_float_window_bg);
			floatView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					android.content.Intent intent = new android.content.Intent(app, MainActivity.class);
					intent.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
					app.startActivity(intent);
				}
			});
			WindowManager.LayoutParams p = new WindowManager.LayoutParams();
			p.type = WindowManager.LayoutParams.TYPE_PHONE;
			p.format = PixelFormat.RGBA_8888;
			p.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
			p.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
			p.width = WindowManager.LayoutParams.WRAP_CONTENT;
			p.height = WindowManager.LayoutParams.WRAP_CONTENT;
			((WindowManager) app.getSystemService(Context.WINDOW_SERVICE)).addView(floatView, p);
		}
		floatView.setText(getUsedMemoryPercent(app) + "%");
	}

	/**
	 * Sets up a gauge: for memory (true) it warns above 80% in use, for a battery below 25% left.
	 */
	public static void initWaveView(WaveView waveView, boolean memory) {
		if (memory) {
			waveView.setWarnLevel(80, true);
		} else {
			waveView.setWarnLevel(25, false);
		}
	}

	public static void dismissFloatWindow(Context context) {
		if (floatView != null) {
			try {
				((WindowManager) context.getApplicationContext().getSystemService(Context.WINDOW_SERVICE))
						.removeView(floatView);
			} catch (Exception e) {
				e.printStackTrace();
			}
			floatView = null;
		}
	}
}
