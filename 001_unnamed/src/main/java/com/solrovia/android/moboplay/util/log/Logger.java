package com.solrovia.android.moboplay.util.log;

import android.util.Log;

/**
 * Writes to the Android log.
 */
public final class Logger {

	private static final String DEFAULT_TAG = "moboplay";

	private Logger() {
	}

	public static void debug(String tag, String msg) {
		Log.d(tag, String.valueOf(msg));
	}

	public static void info(String tag, String msg) {
		Log.i(tag, String.valueOf(msg));
	}

	public static void error(String tag, String msg) {
		Log.e(tag, String.valueOf(msg));
	}

	public static void print(String msg) {
		Log.d(DEFAULT_TAG, String.valueOf(msg));
	}
}
