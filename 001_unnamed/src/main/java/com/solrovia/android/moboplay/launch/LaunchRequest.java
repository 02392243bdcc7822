package com.solrovia.android.moboplay.launch;

import android.content.Context;
import android.content.Intent;

/**
 * A screen waiting in {@link com.solrovia.android.moboplay.manager.ActivityManagerUtil}'s queue
 * to be started from context.
 */
public class LaunchRequest {

	public Context context;
	public int type;
	public Intent intent;
}
