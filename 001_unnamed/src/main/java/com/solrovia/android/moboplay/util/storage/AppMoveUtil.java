package com.solrovia.android.moboplay.util.storage;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The apps the user installed that can change storage: those on the phone that allow the card,
 * and those on the card. Only the system moves an app, from the app's page in the settings.
 */
public final class AppMoveUtil {

	private AppMoveUtil() {
	}

	private static boolean isUserApp(PackageInfo info) {
		return info.applicationInfo != null && (info.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0;
	}

	/**
	 * On the phone, and their manifest lets them go to the card.
	 */
	public static List<PackageInfo> getAppsOnPhone(Context context) {
		List<PackageInfo> apps = new ArrayList<PackageInfo>();
		for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
			if (isUserApp(info) && (info.applicationInfo.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) == 0
					&& (info.installLocation == PackageInfo.INSTALL_LOCATION_AUTO
							|| info.installLocation == PackageInfo.INSTALL_LOCATION_PREFER_EXTERNAL)) {
				apps.add(info);
			}
		}
		return apps;
	}

	public static List<PackageInfo> getAppsOnSdcard(Context context) {
		List<PackageInfo> apps = new ArrayList<PackageInfo>();
		for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
			if (isUserApp(info) && (info.applicationInfo.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0) {
				apps.add(info);
			}
		}
		return apps;
	}

	/**
	 * The size of the app's package file.
	 */
	public static long getAppSize(PackageInfo info) {
		return info.applicationInfo.sourceDir == null ? 0 : new File(info.applicationInfo.sourceDir).length();
	}

	/**
	 * Opens the app's page in the settings, where its storage is changed.
	 */
	public static void moveApp(Context context, String packageName) {
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + packageName));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public static String getLabel(Context context, PackageInfo info) {
		PackageManager pm = context.getPackageManager();
		return String.valueOf(info.applicationInfo.loadLabel(pm));
	}
}
