package com.solrovia.android.moboplay.batterymanager;

import android.view.View;

import com.elraria.nmarket.R;
import com.solrovia.android.moboplay.activity.customdialog.DialogBuilder;

/**
 * The manual setting: a dialog with the intelligent and the emergency mode to pick from, titled
 * with the time the choice would save.
 */
class ManualConfigClickListener implements View.OnClickListener {
	private final BatteryManagerActivity activity;

	ManualConfigClickListener(BatteryManagerActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.dialog = new DialogBuilder(activity).setTitle(activity.getSaveTimeText())
				.setView(activity.createManualConfigView()).setNegativeButton(R.string.battery_dialog_cancel, null)
				.create();
		activity.dialog.show();
	}
}
