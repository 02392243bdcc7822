package com.solrovia.android.moboplay.manage;

import com.solrovia.android.moboplay.util.common.PackageUtil;

import unnamed.PackageUtils;

/**
 * One chosen app: still installed, its uninstall is asked for; already gone, it leaves the
 * choice.
 */
final class UninstallAllListener implements PackageUtil.InstallStateListener {
	private final SoftInstalledActivity activity;
	private final String packageName;
	private final AppEntry app;

	UninstallAllListener(SoftInstalledActivity activity, String packageName, AppEntry app) {
		this.activity = activity;
		this.packageName = packageName;
		this.app = app;
	}

	@Override
	public void onInstallState(String pkg, boolean installed) {
		if (installed) {
			SoftInstalledActivity.itemIcon = app.icon;
			PackageUtils.uninstallPackage(activity, packageName);
		} else {
			activity.removeItem(packageName);
		}
	}
}
