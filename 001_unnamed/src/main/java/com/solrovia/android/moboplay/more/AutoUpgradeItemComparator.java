package com.solrovia.android.moboplay.more;

import java.text.Collator;
import java.util.Comparator;

/**
 * Orders the auto-update rows by app name, as the user's language sorts.
 */
final class AutoUpgradeItemComparator implements Comparator<Object> {
	private final AutoUpgradedSettingActivity activity;
	private final Collator collator = Collator.getInstance();

	AutoUpgradeItemComparator(AutoUpgradedSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public int compare(Object a, Object b) {
		String n1 = ((AutoUpgradeItem) a).appName;
		String n2 = ((AutoUpgradeItem) b).appName;
		return collator.compare(n1 == null ? "" : n1, n2 == null ? "" : n2);
	}
}
