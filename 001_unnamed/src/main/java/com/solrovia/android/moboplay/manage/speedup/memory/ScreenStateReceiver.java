package com.solrovia.android.moboplay.manage.speedup.memory;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The widgets are kept up to date only while the screen is on.
 */
class ScreenStateReceiver extends BroadcastReceiver {
	private final MemoryWidgetProvider provider;

	ScreenStateReceiver(MemoryWidgetProvider provider) {
		this.provider = provider;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!MemoryWidgetProvider.enabled) {
			return;
		}
		Intent service = new Intent(context, MemoryUpdateService.class);
		if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
			context.stopService(service);
		} else if (Intent.ACTION_SCREEN_ON.equals(intent.getAction())) {
			context.startService(service);
		}
	}
}
