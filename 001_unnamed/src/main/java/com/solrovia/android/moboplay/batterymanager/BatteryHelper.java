package com.solrovia.android.moboplay.batterymanager;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import com.solrovia.android.moboplay.util.prefs.PreferenceUtil;

/**
 * The battery's level and charging state, as the last battery broadcast told them.
 */
public final class BatteryHelper {

	private static int level = -1;
	private static boolean charging = false;

	private BatteryHelper() {
	}

	/**
	 * Takes the values of an ACTION_BATTERY_CHANGED broadcast.
	 */
	public static void update(Intent intent) {
		int raw = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
		int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100);
		if (raw >= 0 && scale > 0) {
			level = raw * 100 / scale;
		}
		int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
		charging = status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
	}

	private static void read(Context context) {
		Intent sticky = context.getApplicationContext().registerReceiver(null,
				new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		if (sticky != null) {
			update(sticky);
		}
	}

	/** Percent, 0 to 100; -1 when unknown. */
	public static int getBatteryLevel(Context context) {
		if (level < 0) {
			read(context);
		}
		return level;
	}

	public static boolean isCharging(Context context) {
		if (level < 0) {
			read(context);
		}
		return charging;
	}

	/**
	 * Whether the battery tools (and the permanent toolbar they bring) are on.
	 */
	public static boolean isEnabled(Context context) {
		return BatteryUtil.isSupported(context) && PreferenceUtil.getBoolean(context, "KEY_BATTERY_ENABLE", true);
	}
}
