/*
 * Broadcast receiver whose onReceive body is empty, so any broadcast it receives is accepted and
 * ignored.
 */
package com.bridetia.android.trackping;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class AppFirstLaunchReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
