package com.solrovia.commonlib;

import android.content.Context;

import com.solrovia.android.moboplay.util.crypto.DigestUtil;

/**
 * The program's own identity for signed requests: the package name and a digest of the device
 * and package, set once at start.
 */
public final class CryptoConstants {

	private static String packageName = "";
	private static String deviceKey = "";

	private CryptoConstants() {
	}

	public static void init(Context context) {
		packageName = context.getPackageName();
		String androidId = android.provider.Settings.Secure.getString(context.getContentResolver(),
				android.provider.Settings.Secure.ANDROID_ID);
		deviceKey = DigestUtil.digest(packageName + "|" + (androidId == null ? "" : androidId));
	}

	public static String getPackageName() {
		return packageName;
	}

	public static String getDeviceKey() {
		return deviceKey;
	}
}
