package com.solrovia.android.moboplay.util.device;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;

import com.solrovia.android.moboplay.PandaSpace;

/**
 * Network state and a few facts about the system and this package.
 */
public final class NetUtil {

	public static final int NET_TYPE_NONE = 0;
	public static final int NET_TYPE_WIFI = 1;
	public static final int NET_TYPE_MOBILE = 2;

	private NetUtil() {
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm == null) {
			return false;
		}
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * {@link #NET_TYPE_NONE}, {@link #NET_TYPE_WIFI} or {@link #NET_TYPE_MOBILE}, for the
	 * program's context.
	 */
	public static int getNetType() {
		Context context = PandaSpace.getAppContext();
		if (context == null || !isNetworkAvailable(context)) {
			return NET_TYPE_NONE;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return info.getType() == ConnectivityManager.TYPE_WIFI ? NET_TYPE_WIFI : NET_TYPE_MOBILE;
	}

	public static int getSdkVersion() {
		return Build.VERSION.SDK_INT;
	}

	/**
	 * The system's default install location: 0 auto, 1 internal, 2 external.
	 */
	public static int getInstallLocation(Context context) {
		return Settings.Global.getInt(context.getContentResolver(), "default_install_location", 0);
	}

	/**
	 * This package's version code, 0 when it can't be read.
	 */
	public static int getVersionCode(Context context) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			return info.versionCode;
		} catch (Exception e) {
			return 0;
		}
	}
}
