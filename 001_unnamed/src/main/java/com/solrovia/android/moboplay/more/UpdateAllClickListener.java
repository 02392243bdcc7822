package com.solrovia.android.moboplay.more;

import android.view.View;

import com.elraria.nmarket.R;
import com.solrovia.moboplay.newdownload.setting.AutoUpgradeSettings;

/**
 * The button under the list: with the "all open" tag every app goes into the list, with the
 * "all close" tag every app comes out.
 */
final class UpdateAllClickListener implements View.OnClickListener {
	private final AutoUpgradedSettingActivity activity;

	UpdateAllClickListener(AutoUpgradedSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		boolean select = Integer.valueOf(R.string.setting_autoupgraded_allopen).equals(v.getTag());
		AutoUpgradeSettings settings = AutoUpgradeSettings.getInstance(activity);
		for (Object o : activity.appList) {
			AutoUpgradeItem item = (AutoUpgradeItem) o;
			item.selected = select;
			if (select) {
				settings.addPackage(item.packageName);
			} else {
				settings.removePackage(item.packageName);
			}
		}
		activity.adapter.notifyDataSetChanged();
		activity.refreshUpdateButton();
	}
}
