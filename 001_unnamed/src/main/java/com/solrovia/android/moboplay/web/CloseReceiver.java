package com.solrovia.android.moboplay.web;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * A page asked to be closed (js_request_close_activity).
 */
final class CloseReceiver extends BroadcastReceiver {
	private final WebViewActivity activity;

	CloseReceiver(WebViewActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.finish();
	}
}
