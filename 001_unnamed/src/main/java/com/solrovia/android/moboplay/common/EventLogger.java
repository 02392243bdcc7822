package com.solrovia.android.moboplay.common;

import android.content.Context;

import com.nd.analytics.NdAnalytics;

/**
 * Counts a user action, by its numeric id and an optional label, with the statistics SDK.
 */
public final class EventLogger {

	private EventLogger() {
	}

	public static void logEvent(Context context, int eventId) {
		logEventWithLabel(context, eventId, null);
	}

	public static void logEvent(Context context, int eventId, String label) {
		logEventWithLabel(context, eventId, label);
	}

	public static void logEventWithLabel(Context context, int eventId, String label) {
		try {
			NdAnalytics.onEvent(context, eventId, label);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
