package com.solrovia.android.moboplay.batterymanager;

import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;

/**
 * Reads and sets the phone's switches that cost battery: Wi-Fi, mobile data, screen brightness,
 * Bluetooth and GPS.
 */
public final class SystemSwitchHelper {

	/** The manual brightness levels the brightness switch steps through, after automatic. */
	private static final int[] BRIGHTNESS_STEPS = { 51, 102, 204, 255 };

	private SystemSwitchHelper() {
	}

	public static boolean isWifiEnabled(Context context) {
		WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		return wifi != null && wifi.isWifiEnabled();
	}

	public static void setWifiEnabled(Context context, boolean enabled) {
		WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		if (wifi != null) {
			wifi.setWifiEnabled(enabled);
		}
	}

	/**
	 * Asked of the telephony service (Android 8 on) or of the connectivity service (before).
	 */
	public static boolean isMobileDataEnabled(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			Method m = TelephonyManager.class.getMethod("isDataEnabled");
			return (Boolean) m.invoke(tm);
		} catch (Exception e) {
		}
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			Method m = ConnectivityManager.class.getDeclaredMethod("getMobileDataEnabled");
			m.setAccessible(true);
			return (Boolean) m.invoke(cm);
		} catch (Exception e) {
			return Settings.Secure.getInt(context.getContentResolver(), "mobile_data", 1) == 1;
		}
	}

	public static void setMobileDataEnabled(Context context, boolean enabled) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			Method m = TelephonyManager.class.getMethod("setDataEnabled", boolean.class);
			m.invoke(tm, enabled);
			return;
		} catch (Exception e) {
		}
		try {
			ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			Method m = ConnectivityManager.class.getDeclaredMethod("setMobileDataEnabled", boolean.class);
			m.setAccessible(true);
			m.invoke(cm, enabled);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static boolean isBluetoothEnabled() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		return adapter != null && adapter.isEnabled();
	}

	public static void setBluetoothEnabled(boolean enabled) {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		if (adapter == null) {
			return;
		}
		if (enabled) {
			adapter.enable();
		} else {
			adapter.disable();
		}
	}

	public static boolean isGpsEnabled(Context context) {
		LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		return lm != null && lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}

	/**
	 * Turns GPS over where the program may write the location setting; elsewhere the system's
	 * location settings open for the user to do it.
	 */
	public static void toggleGps(Context context) {
		boolean enabled = isGpsEnabled(context);
		try {
			Settings.Secure.putString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED,
					(enabled ? "-" : "+") + LocationManager.GPS_PROVIDER);
		} catch (Exception e) {
		}
		if (isGpsEnabled(context) == enabled) {
			Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			try {
				context.startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/** 0 to 255. */
	public static int getBrightness(Context context) {
		return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 255);
	}

	public static int getBrightnessMode(Context context) {
		return Settings.System.getInt(context.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE,
				Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
	}

	public static void setBrightness(Context context, int brightness) {
		ContentResolver resolver = context.getContentResolver();
		Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE,
				Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
		Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, brightness);
	}

	/**
	 * Steps the brightness on: automatic, 20%, 40%, 80%, 100%, then automatic again.
	 */
	public static void switchBrightness(Context context) {
		ContentResolver resolver = context.getContentResolver();
		if (getBrightnessMode(context) == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) {
			setBrightness(context, BRIGHTNESS_STEPS[0]);
			return;
		}
		int brightness = getBrightness(context);
		for (int step : BRIGHTNESS_STEPS) {
			if (step > brightness) {
				setBrightness(context, step);
				return;
			}
		}
		Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE,
				Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
	}
}
