package com.solrovia.stats;

import android.app.Activity;
import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * Adds up, per screen, how long it was in front.
 */
public final class PageStatsReporter {

	private static final Map<String, Long> totals = new HashMap<String, Long>();
	private static String currentPage;
	private static long resumedAt;

	private PageStatsReporter() {
	}

	public static synchronized void onResume(Activity activity) {
		currentPage = activity.getClass().getName();
		resumedAt = SystemClock.elapsedRealtime();
	}

	public static synchronized void onPause(Activity activity) {
		String page = activity.getClass().getName();
		if (page.equals(currentPage)) {
			Long total = totals.get(page);
			long spent = SystemClock.elapsedRealtime() - resumedAt;
			totals.put(page, (total == null ? 0L : total) + spent);
			currentPage = null;
		}
	}

	/**
	 * Milliseconds the screen of the class was in front so far.
	 */
	public static synchronized long getTime(String pageClassName) {
		Long total = totals.get(pageClassName);
		return total == null ? 0L : total;
	}
}
