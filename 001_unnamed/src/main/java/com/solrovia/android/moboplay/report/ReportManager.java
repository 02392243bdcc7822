package com.solrovia.android.moboplay.report;

import android.content.Context;

import com.solrovia.android.moboplay.http.HttpClient;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects statistics reports (addresses of the statistics server) and sends them in batches:
 * when ten are waiting and when the main screen closes.
 */
public final class ReportManager {

	private static final int BATCH = 10;

	private static ReportManager instance;

	private final List<String> pending = new ArrayList<String>();

	private ReportManager() {
	}

	public static synchronized ReportManager getInstance(Context context) {
		if (instance == null) {
			instance = new ReportManager();
		}
		return instance;
	}

	public void report(String url) {
		boolean full;
		synchronized (pending) {
			pending.add(url);
			full = pending.size() >= BATCH;
		}
		if (full) {
			flush();
		}
	}

	public void flush() {
		List<String> batch;
		synchronized (pending) {
			batch = new ArrayList<String>(pending);
			pending.clear();
		}
		for (String url : batch) {
			HttpClient.get(url, null);
		}
	}

	/**
	 * Sends what waits and forgets this instance.
	 */
	public void release() {
		flush();
		synchronized (ReportManager.class) {
			instance = null;
		}
	}
}
