package com.solrovia.android.moboplay.fileshare.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

/**
 * Ends the session as lost when the Wi-Fi it runs on goes away; joining a sender's Wi-Fi is
 * left to the waiting thread.
 */
final class WifiStateReceiver extends BroadcastReceiver {
	private final ReceiverActivity activity;

	WifiStateReceiver(ReceiverActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
		if (info != null && !info.isConnected() && activity.receiverManager != null
				&& activity.receiverManager.isConnected()) {
			activity.receiverManager.drop();
		}
	}
}
