package com.solrovia.android.moboplay.core;

import android.content.Context;

import com.solrovia.android.moboplay.event.ServerConfig;
import com.solrovia.android.moboplay.report.ReportManager;

/**
 * Reports how far the user got in lists (topic pages) to the statistics server.
 */
public final class StatHelper {

	private static Context context;

	private StatHelper() {
	}

	public static void init(Context ctx) {
		context = ctx.getApplicationContext();
	}

	/**
	 * The last position seen in the list of id, with the page size the list was read in.
	 */
	public static void reportPosition(String id, int position, int pageSize) {
		if (context == null) {
			return;
		}
		ReportManager.getInstance(context).report(ServerConfig.statServer + "/stat/position?id=" + id + "&pos="
				+ position + "&page=" + (position / Math.max(pageSize, 1) + 1) + "&ver=" + AppConfig.versionCode);
	}
}
