package com.solrovia.android.moboplay.cache;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Server answers kept in memory by address while the main screen runs, so lists show at once
 * when they are opened again.
 */
public final class CacheManager {

	private static final int MAX = 32;

	private static CacheManager instance;

	private final Map<String, String> answers = new LinkedHashMap<String, String>(16, 0.75f, true) {
		@Override
		protected boolean removeEldestEntry(Map.Entry<String, String> eldest) {
			return size() > MAX;
		}
	};

	private CacheManager() {
	}

	public static synchronized CacheManager getInstance(Context context) {
		if (instance == null) {
			instance = new CacheManager();
		}
		return instance;
	}

	public synchronized String get(String url) {
		return answers.get(url);
	}

	public synchronized void put(String url, String answer) {
		answers.put(url, answer);
	}

	public synchronized void clear() {
		answers.clear();
	}

	public void release() {
		clear();
		synchronized (CacheManager.class) {
			instance = null;
		}
	}
}
