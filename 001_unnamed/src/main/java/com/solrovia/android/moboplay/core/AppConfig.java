package com.solrovia.android.moboplay.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.graphics.Rect;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.solrovia.android.moboplay.event.DeviceInfo;

/**
 * What the program knows about itself and the device, filled by {@link #init(Context)} when
 * PandaSpace starts.
 */
public final class AppConfig {

	public static final int VERSION_CODE = Build.VERSION.SDK_INT;

	public static int sdkVersion = Build.VERSION.SDK_INT;
	public static String firmware = Build.VERSION.RELEASE;
	public static String model = Build.MODEL;
	public static String imei = "";
	public static String cuid = "";
	public static String channel = "";
	public static String versionName = "";
	public static int versionCode = 0;
	public static String signKey = "";
	public static String timeZoneName = "";
	public static DeviceInfo deviceInfo;
	public static boolean selfUpdateInstallAtOnce = false;

	/**
	 * Empty (width 0) until the first layout of a window measures it.
	 */
	public static Rect screenRect = new Rect();
	public static Rect visibleFrame = new Rect();

	private AppConfig() {
	}

	public static void init(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			versionName = info.versionName == null ? "" : info.versionName;
			versionCode = info.versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			String id = tm == null ? null : tm.getDeviceId();
			imei = TextUtils.isEmpty(id) ? "" : id;
		} catch (Exception e) {
			imei = "";
		}
		String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		cuid = imei + "|" + (androidId == null ? "" : androidId);
	}
}
