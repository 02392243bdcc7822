package com.solrovia.android.moboplay.manage;

import android.content.DialogInterface;

/**
 * The uninstall survey's choices: each reason's code bit is set or cleared in selectedIndex.
 */
final class UninstallChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
	private final SoftInstalledActivity activity;
	private final int[] codes;

	UninstallChoiceListener(SoftInstalledActivity activity, int[] codes) {
		this.activity = activity;
		this.codes = codes;
	}

	@Override
	public void onClick(DialogInterface dialog, int which, boolean isChecked) {
		if (isChecked) {
			activity.selectedIndex |= codes[which];
		} else {
			activity.selectedIndex &= ~codes[which];
		}
	}
}
