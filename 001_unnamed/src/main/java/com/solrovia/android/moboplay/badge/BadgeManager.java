package com.solrovia.android.moboplay.badge;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

/**
 * Puts a number on the program's desktop icon through the launchers' badge broadcast.
 */
public final class BadgeManager {

	private static BadgeManager instance;

	private final Context context;

	private BadgeManager(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized BadgeManager getInstance(Context context) {
		if (instance == null) {
			instance = new BadgeManager(context);
		}
		return instance;
	}

	/**
	 * 0 takes the number away.
	 */
	public void setBadgeCount(int count) {
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		String className = null;
		if (launch != null) {
			ResolveInfo info = context.getPackageManager().resolveActivity(launch, 0);
			if (info != null && info.activityInfo != null) {
				className = info.activityInfo.name;
			} else if (launch.getComponent() != null) {
				ComponentName c = launch.getComponent();
				className = c.getClassName();
			}
		}
		Intent badge = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
		badge.putExtra("badge_count", count);
		badge.putExtra("badge_count_package_name", context.getPackageName());
		badge.putExtra("badge_count_class_name", className);
		context.sendBroadcast(badge);
	}
}
