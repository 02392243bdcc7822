package com.solrovia.android.moboplay.more;

import com.solrovia.android.moboplay.manage.AppInstallMonitor;

/**
 * Redraws the auto-update rows and button after an app change.
 */
final class AutoUpgradeInstallListener implements AppInstallMonitor.Listener {
	private final AutoUpgradedSettingActivity activity;

	AutoUpgradeInstallListener(AutoUpgradedSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAppChanged(String packageName, boolean installed) {
		if (activity.adapter != null) {
			activity.adapter.notifyDataSetChanged();
		}
		activity.refreshUpdateButton();
	}
}
