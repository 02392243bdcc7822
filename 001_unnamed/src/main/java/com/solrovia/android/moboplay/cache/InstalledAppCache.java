package com.solrovia.android.moboplay.cache;

import android.content.Context;

import com.solrovia.android.moboplay.bean.AppInfo;
import com.solrovia.android.moboplay.util.common.AppUtils;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The installed apps by package name, with the updates found for them. {@link #load} reads them
 * again; the update facts of an app whose version did not change are kept.
 */
public final class InstalledAppCache {

	private static final Map<String, AppInfo> apps = new LinkedHashMap<String, AppInfo>();
	private static boolean loaded = false;

	private InstalledAppCache() {
	}

	public static synchronized void load(Context context) {
		Map<String, AppInfo> fresh = new LinkedHashMap<String, AppInfo>();
		for (AppInfo app : AppUtils.getInstalledApps(context)) {
			AppInfo old = apps.get(app.packageName);
			if (old != null && old.versionCode == app.versionCode) {
				old.appName = app.appName;
				old.versionName = app.versionName;
				old.packageInfo = app.packageInfo;
				fresh.put(app.packageName, old);
			} else {
				fresh.put(app.packageName, app);
			}
		}
		apps.clear();
		apps.putAll(fresh);
		loaded = true;
	}

	public static synchronized boolean isLoaded() {
		return loaded;
	}

	/**
	 * The live map; empty until {@link #load} ran.
	 */
	public static Map<String, AppInfo> getInstalledApps() {
		return apps;
	}

	public static synchronized int getCount() {
		return apps.size();
	}
}
