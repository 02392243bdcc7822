package com.solrovia.android.moboplay.util.common;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.solrovia.android.moboplay.bean.AppInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the installed apps from the package manager.
 */
public final class AppUtils {

	private AppUtils() {
	}

	/**
	 * The installed app with the package name, or null when it is not installed.
	 */
	public static AppInfo getAppInfo(Context context, String packageName) {
		PackageManager pm = context.getPackageManager();
		try {
			return toAppInfo(pm, pm.getPackageInfo(packageName, 0));
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}

	/**
	 * The apps the user installed (system apps left out, their updates kept).
	 */
	public static List<AppInfo> getInstalledApps(Context context) {
		PackageManager pm = context.getPackageManager();
		List<AppInfo> apps = new ArrayList<AppInfo>();
		for (PackageInfo info : pm.getInstalledPackages(0)) {
			ApplicationInfo ai = info.applicationInfo;
			if (ai != null && (ai.flags & ApplicationInfo.FLAG_SYSTEM) != 0
					&& (ai.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0) {
				continue;
			}
			apps.add(toAppInfo(pm, info));
		}
		return apps;
	}

	private static AppInfo toAppInfo(PackageManager pm, PackageInfo info) {
		AppInfo app = new AppInfo();
		app.packageName = info.packageName;
		app.versionName = info.versionName;
		app.versionCode = info.versionCode;
		app.packageInfo = info;
		app.appName = info.applicationInfo == null ? info.packageName
				: String.valueOf(info.applicationInfo.loadLabel(pm));
		return app;
	}
}
