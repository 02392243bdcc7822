package com.solrovia.android.moboplay.batterymanager;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Build;

/**
 * Whether the device can use the battery tools: a battery is present and the system can show
 * buttons in a notification (API 11 and later).
 */
public final class BatteryUtil {

	private BatteryUtil() {
	}

	public static boolean isSupported(Context context) {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			return false;
		}
		Intent sticky = context.getApplicationContext().registerReceiver(null,
				new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		return sticky == null || sticky.getBooleanExtra(BatteryManager.EXTRA_PRESENT, true);
	}
}
