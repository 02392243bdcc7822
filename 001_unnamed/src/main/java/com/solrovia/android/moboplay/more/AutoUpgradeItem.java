package com.solrovia.android.moboplay.more;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

/**
 * An installed app of the auto-update settings; selected means it is in the excluded list.
 */
final class AutoUpgradeItem {
	final AutoUpgradedSettingActivity activity;
	String appName;
	String packageName;
	ApplicationInfo applicationInfo;
	PackageInfo packageInfo;
	boolean selected;

	AutoUpgradeItem(AutoUpgradedSettingActivity activity) {
		this.activity = activity;
	}
}
