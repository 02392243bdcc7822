package com.solrovia.android.moboplay.batterymanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

import java.util.Observable;

/**
 * Tells its observers of each battery broadcast: with the broadcast as data while the status
 * (charging, full, discharging...) stays, with null when it changed.
 */
public class BatteryStateObservable extends Observable {

	private static BatteryStateObservable instance;

	private int status = BatteryManager.BATTERY_STATUS_UNKNOWN;
	private int plugged = 0;

	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			update(intent);
		}
	};

	private BatteryStateObservable(Context context) {
		Intent sticky = context.registerReceiver(receiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		if (sticky != null) {
			BatteryHelper.update(sticky);
			status = sticky.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
			plugged = sticky.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
		}
	}

	public static synchronized BatteryStateObservable getInstance(Context context) {
		if (instance == null) {
			instance = new BatteryStateObservable(context.getApplicationContext());
		}
		return instance;
	}

	void update(Intent intent) {
		BatteryHelper.update(intent);
		int newStatus = intent.getIntExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN);
		boolean statusChanged = newStatus != status;
		status = newStatus;
		plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
		setChanged();
		notifyObservers(statusChanged ? null : intent);
	}

	/** One of BatteryManager.BATTERY_STATUS_*. */
	public int getStatus() {
		return status;
	}

	/** BatteryManager.BATTERY_PLUGGED_AC or _USB, 0 on battery. */
	public int getPlugged() {
		return plugged;
	}
}
