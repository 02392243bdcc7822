package com.solrovia.android.moboplay.batterymanager;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.provider.Settings;

import com.elraria.nmarket.R;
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

	/** Save mode off, intelligent and emergency, as kept in the setting battery_current_savemode. */
	public static final int MODE_OFF = 0;
	public static final int MODE_INTELLIGENT = 1;
	public static final int MODE_EMERGENCY = 2;

	/** The highest brightness the intelligent mode leaves, and the one of the emergency mode. */
	private static final int INTELLIGENT_BRIGHTNESS = 102;
	private static final int EMERGENCY_BRIGHTNESS = 26;

	/**
	 * Battery use in percent per hour of a phone with the given switches on.
	 */
	private static float drainPerHour(boolean wifi, boolean data, boolean bluetooth, boolean gps, int brightness) {
		float drain = 4f;
		if (wifi) {
			drain += 2f;
		}
		if (data) {
			drain += 3f;
		}
		if (bluetooth) {
			drain += 1.5f;
		}
		if (gps) {
			drain += 3f;
		}
		return drain + 6f * brightness / 255f;
	}

	/**
	 * Minutes the battery lasts from its level in the mode: 0 as the switches stand now, 1 and 2
	 * as they would stand once the mode has set them.
	 */
	public static long getRemainTimeInMode(Context context, int mode) {
		boolean wifi = SystemSwitchHelper.isWifiEnabled(context);
		boolean data = SystemSwitchHelper.isMobileDataEnabled(context);
		boolean bluetooth = SystemSwitchHelper.isBluetoothEnabled();
		boolean gps = SystemSwitchHelper.isGpsEnabled(context);
		int brightness = SystemSwitchHelper.getBrightnessMode(context) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC
				? 128 : SystemSwitchHelper.getBrightness(context);
		if (mode == MODE_INTELLIGENT) {
			bluetooth = false;
			brightness = Math.min(brightness, INTELLIGENT_BRIGHTNESS);
		} else if (mode == MODE_EMERGENCY) {
			wifi = false;
			data = false;
			bluetooth = false;
			brightness = EMERGENCY_BRIGHTNESS;
		}
		int level = Math.max(getBatteryLevel(context), 0);
		return (long) (level * 60 / drainPerHour(wifi, data, bluetooth, gps, brightness));
	}

	/**
	 * Minutes left in the mode now set.
	 */
	public static long getRemainTime(Context context) {
		return getRemainTimeInMode(context, PreferenceUtil.getInt(context, "battery_current_savemode", MODE_OFF));
	}

	/**
	 * Minutes mode "to" gives over mode "from".
	 */
	public static long getSavedTime(Context context, int from, int to) {
		return getRemainTimeInMode(context, to) - getRemainTimeInMode(context, from);
	}

	/**
	 * Minutes until the battery is full: 1.2 a percent on a charger, 2.4 on USB.
	 */
	public static long getChargeRemainTime(Context context) {
		float perPercent = BatteryStateObservable.getInstance(context).getPlugged() == BatteryManager.BATTERY_PLUGGED_USB
				? 2.4f : 1.2f;
		return (long) ((100 - Math.max(getBatteryLevel(context), 0)) * perPercent);
	}

	/**
	 * Hours and minutes of a count of minutes, as numbers: 125 gives {"2", "5"}, or {"2", "05"}
	 * with twoDigits.
	 */
	public static String[] splitTime(long minutes, boolean twoDigits) {
		long m = minutes % 60;
		return new String[] { String.valueOf(minutes / 60), twoDigits && m < 10 ? "0" + m : String.valueOf(m) };
	}

	public static String getModeName(Context context, int mode) {
		switch (mode) {
		case MODE_INTELLIGENT:
			return context.getString(R.string.battery_mode_intelligent);
		case MODE_EMERGENCY:
			return context.getString(R.string.battery_mode_emergency);
		default:
			return "";
		}
	}

	/**
	 * The emergency mode when the battery is at 20% or less, else the intelligent one.
	 */
	public static int getRecommendedMode(Context context) {
		return getBatteryLevel(context) <= 20 ? MODE_EMERGENCY : MODE_INTELLIGENT;
	}

	/**
	 * Keeps the mode and sets the switches it turns off: the intelligent mode Bluetooth and a
	 * bright screen, the emergency mode also Wi-Fi and mobile data.
	 */
	public static void setSaveMode(Context context, int mode) {
		PreferenceUtil.putInt(context, "battery_current_savemode", mode);
		if (mode == MODE_INTELLIGENT) {
			if (SystemSwitchHelper.isBluetoothEnabled()) {
				SystemSwitchHelper.setBluetoothEnabled(false);
			}
			if (SystemSwitchHelper.getBrightnessMode(context) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC
					|| SystemSwitchHelper.getBrightness(context) > INTELLIGENT_BRIGHTNESS) {
				SystemSwitchHelper.setBrightness(context, INTELLIGENT_BRIGHTNESS);
			}
		} else if (mode == MODE_EMERGENCY) {
			if (SystemSwitchHelper.isWifiEnabled(context)) {
				SystemSwitchHelper.setWifiEnabled(context, false);
			}
			if (SystemSwitchHelper.isMobileDataEnabled(context)) {
				SystemSwitchHelper.setMobileDataEnabled(context, false);
			}
			if (SystemSwitchHelper.isBluetoothEnabled()) {
				SystemSwitchHelper.setBluetoothEnabled(false);
			}
			SystemSwitchHelper.setBrightness(context, EMERGENCY_BRIGHTNESS);
		}
	}

	/**
	 * Whether the battery tools (and the permanent toolbar they bring) are on.
	 */
	public static boolean isEnabled(Context context) {
		return BatteryUtil.isSupported(context) && PreferenceUtil.getBoolean(context, "KEY_BATTERY_ENABLE", true);
	}
}
