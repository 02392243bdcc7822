package com.solrovia.android.moboplay.googleplay.lucky;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Home, screen off or a phone-state change takes the lucky card window away.
 */
final class ScreenReceiver extends BroadcastReceiver {
	private final LuckyWindwCardViwe view;

	ScreenReceiver(LuckyWindwCardViwe view) {
		this.view = view;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		LuckyWindowHelper.dismiss(view.mContext);
	}
}
