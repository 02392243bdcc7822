// Stand-in for the NdAnalytics usage-statistics SDK (com.nd.analytics), which no package
// registry serves. It sends nothing anywhere: it keeps the sessions and events it is given in
// memory, where a test can read them, and writes them to the Android log.
package com.nd.analytics;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public final class NdAnalytics {

	private static final String TAG = "NdAnalytics";

	private static NdAnalyticsSettings settings;
	private static final List<String> records = new ArrayList<String>();

	private NdAnalytics() {
	}

	public static void initialize(Context context, NdAnalyticsSettings s) {
		settings = s;
		record("init " + (s == null ? "" : String.valueOf(s.getAppId())));
	}


	/**
	 * The channel named by the application's "channel" meta-data, or "" without one.
	 */
	public static String getChannel(Context context) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA);
			if (info.metaData != null && info.metaData.get("channel") != null) {
				return String.valueOf(info.metaData.get("channel"));
			}
		} catch (Exception e) {
			Log.w(TAG, "no channel: " + e);
		}
		return "";
	}

	public static void onStartSession(Context context) {
		record("start " + context.getClass().getName());
	}

	public static void onStopSession(Context context) {
		record("stop " + context.getClass().getName());
	}

	public static void onInstallation(Context context) {
		record("install " + context.getPackageName());
	}

	public static void onEvent(Context context, int eventId, String label) {
		record("event " + eventId + (label == null ? "" : " " + label));
	}

	/**
	 * What was recorded so far, oldest first.
	 */
	public static List<String> getRecords() {
		synchronized (records) {
			return new ArrayList<String>(records);
		}
	}

	private static void record(String what) {
		synchronized (records) {
			records.add(what);
		}
		Log.d(TAG, what);
	}
}
