package com.solrovia.android.moboplay.util.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Set;

/**
 * Reads and writes the program's settings in its default shared preferences.
 */
public final class PreferenceUtil {

	public static final boolean DEFAULT_AUTO_INSTALL = false;
	public static final boolean DEFAULT_WIFI_AUTO_UPGRADE = true;
	public static final boolean DEFAULT_DELETE_AFTER_INSTALLED = true;
	public static final boolean DEFAULT_SAVE_FLOW = false;
	public static final boolean DEFAULT_AUTO_SOFT_UPDATE = true;
	public static final boolean DEFAULT_SOFT_SELF_NOTIFY = true;
	public static final boolean DEFAULT_DESKTOP_MEMORY = false;
	public static final boolean DEFAULT_NOTIFICATION_PERMANENT = true;
	public static final boolean DEFAULT_NOTIFY_LARGE_WITHOUT_WIDI = true;
	/** Megabytes; one of the values of the large-download choices (0, 5, 10, 50). */
	public static final float DEFAULT_GPRS_DOWNLOAD_MAXSIZE = 5.0F;

	private PreferenceUtil() {
	}

	private static SharedPreferences prefs(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	public static boolean contains(Context context, String key) {
		return prefs(context).contains(key);
	}

	public static Set<String> getKeys(Context context) {
		return prefs(context).getAll().keySet();
	}

	public static boolean getBoolean(Context context, String key, boolean defValue) {
		return prefs(context).getBoolean(key, defValue);
	}

	public static void putBoolean(Context context, String key, boolean value) {
		prefs(context).edit().putBoolean(key, value).commit();
	}

	public static int getInt(Context context, String key, int defValue) {
		return prefs(context).getInt(key, defValue);
	}

	public static void putInt(Context context, String key, int value) {
		prefs(context).edit().putInt(key, value).commit();
	}

	public static long getLong(Context context, String key, long defValue) {
		return prefs(context).getLong(key, defValue);
	}

	public static void putLong(Context context, String key, long value) {
		prefs(context).edit().putLong(key, value).commit();
	}

	public static float getFloat(Context context, String key, float defValue) {
		return prefs(context).getFloat(key, defValue);
	}

	public static void putFloat(Context context, String key, float value) {
		prefs(context).edit().putFloat(key, value).commit();
	}

	/**
	 * Returns null when the key is not set.
	 */
	public static String getString(Context context, String key) {
		return prefs(context).getString(key, null);
	}

	/**
	 * Reads key from the preferences file called name; null when it is not set.
	 */
	public static String getString(Context context, String name, String key) {
		return context.getSharedPreferences(name, Context.MODE_PRIVATE).getString(key, null);
	}

	public static void putString(Context context, String key, String value) {
		prefs(context).edit().putString(key, value).commit();
	}
}
