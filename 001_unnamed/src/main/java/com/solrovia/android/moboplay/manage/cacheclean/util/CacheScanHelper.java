package com.solrovia.android.moboplay.manage.cacheclean.util;

import android.content.Context;

import com.solrovia.android.moboplay.manage.cacheclean.bean.CacheBean;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Adds up the caches of all apps as the system reports them, one answer per package; the first
 * entry of cacheList carries the sum.
 */
public class CacheScanHelper {

	/** A package's cache size arrived. */
	static final int MSG_PACKAGE_STATS = 16;
	/** How long the system gets to answer for all packages. */
	private static final long TIMEOUT_SECONDS = 10;

	public long totalCacheSize = 0;
	public List cacheList = new ArrayList();

	private int answered = 0;
	private CountDownLatch allAnswered;

	public CacheScanHelper() {
		cacheList.add(new CacheBean());
	}

	/**
	 * Asks the size of each package's cache and waits for the answers; blocks, so it runs off
	 * the main thread. Returns the sum.
	 */
	public long scan(Context context, List packageList) {
		if (packageList.isEmpty()) {
			return 0;
		}
		allAnswered = new CountDownLatch(1);
		if (new CacheScanCallback(this, packageList).start(context)) {
			try {
				allAnswered.await(TIMEOUT_SECONDS, TimeUnit.SECONDS);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
		synchronized (this) {
			return totalCacheSize;
		}
	}

	/**
	 * One more answer of the total count came in.
	 */
	synchronized void notifyProgress(int what, int total) {
		if (what == MSG_PACKAGE_STATS && ++answered >= total) {
			allAnswered.countDown();
		}
	}
}
