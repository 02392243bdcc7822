package com.solrovia.android.moboplay.memory;

import android.content.Context;

import com.solrovia.android.moboplay.image.ImageLoader;

/**
 * Frees what the program keeps in memory when the system runs low.
 */
public final class MemoryManager {

	private static MemoryManager instance;

	private MemoryManager(Context context) {
	}

	public static synchronized MemoryManager getInstance(Context context) {
		if (instance == null) {
			instance = new MemoryManager(context);
		}
		return instance;
	}

	public void release() {
		ImageLoader.clearCache();
		System.gc();
	}
}
