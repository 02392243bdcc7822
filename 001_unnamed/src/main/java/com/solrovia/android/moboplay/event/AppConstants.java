package com.solrovia.android.moboplay.event;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * The run state of the program: whether the main screen runs and shows, first run, and the
 * screens that are open.
 */
public final class AppConstants {

	public static boolean DEBUG = false;

	/** True while the main activity runs. */
	public static boolean appActive = false;
	public static boolean mainVisible = false;
	public static boolean firstRun = false;
	public static boolean checkingUpdate = false;
	public static int cardStatus = 0;

	private static final List<Activity> activities = new ArrayList<Activity>();

	private AppConstants() {
	}

	public static void registerActivity(Activity activity) {
		synchronized (activities) {
			if (!activities.contains(activity)) {
				activities.add(activity);
			}
		}
	}

	public static void unregisterActivity(Activity activity) {
		synchronized (activities) {
			activities.remove(activity);
		}
	}

	public static int getActivityCount() {
		synchronized (activities) {
			return activities.size();
		}
	}

	/**
	 * Clears what one run of the main screen leaves behind.
	 */
	public static void resetState() {
		checkingUpdate = false;
		cardStatus = 0;
	}
}
