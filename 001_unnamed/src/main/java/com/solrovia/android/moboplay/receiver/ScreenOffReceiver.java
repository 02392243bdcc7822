package com.solrovia.android.moboplay.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solrovia.android.moboplay.googleplay.lucky.LuckyWindowHelper;

/**
 * Takes the program's windows off the screen when the screen goes off.
 */
public class ScreenOffReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
			LuckyWindowHelper.dismiss(context);
		}
	}
}
