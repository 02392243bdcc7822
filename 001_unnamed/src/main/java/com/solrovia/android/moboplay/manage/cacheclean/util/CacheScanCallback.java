package com.solrovia.android.moboplay.manage.cacheclean.util;

import android.content.Context;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;

import java.lang.reflect.Method;
import java.util.List;

/**
 * Asks the system for the sizes of the packages of one scan; each answer goes to helper.
 */
class CacheScanCallback {
	final CacheScanHelper helper;
	final List packageList;

	CacheScanCallback(CacheScanHelper helper, List packageList) {
		this.helper = helper;
		this.packageList = packageList;
	}

	/**
	 * False when the system offers no way to ask.
	 */
	boolean start(Context context) {
		PackageManager pm = context.getPackageManager();
		try {
			Method m = pm.getClass().getMethod("getPackageSizeInfo", String.class, IPackageStatsObserver.class);
			IPackageStatsObserver observer = new ScanUtil$2$1(this);
			for (Object pkg : packageList) {
				m.invoke(pm, pkg, observer);
			}
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
