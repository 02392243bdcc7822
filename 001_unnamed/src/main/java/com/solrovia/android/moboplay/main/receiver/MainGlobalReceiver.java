package com.solrovia.android.moboplay.main.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solrovia.android.moboplay.event.EventBus;
import com.solrovia.android.moboplay.event.EventType;
import com.solrovia.android.moboplay.main.MainActivity;
import com.solrovia.android.moboplay.util.device.NetUtil;

/**
 * Turns connectivity changes into the network events of the screens.
 */
public class MainGlobalReceiver extends BroadcastReceiver {

	private final MainActivity activity;

	public MainGlobalReceiver(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (NetUtil.isNetworkAvailable(context)) {
			EventBus.post(EventType.EVENT_TYPE_NET_AVAILABLE);
		} else {
			EventBus.post(EventType.EVENT_TYPE_NET_UNAVAILABLE);
		}
	}
}
