package com.solrovia.android.moboplay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solrovia.android.moboplay.batterymanager.BatteryHelper;

/**
 * Keeps the battery state that BatteryHelper reports.
 */
final class BatteryReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
			BatteryHelper.update(intent);
		}
	}
}
