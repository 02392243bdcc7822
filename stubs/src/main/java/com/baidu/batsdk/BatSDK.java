// Stand-in for BatSDK (com.baidu.batsdk), a crash-report SDK that no package registry serves.
// It reports nothing: init keeps the app key, and the current activity is tracked from
// onResume/onPause.
package com.baidu.batsdk;

import android.app.Activity;
import android.content.Context;

public final class BatSDK {

	private static String appKey;
	private static Activity current;

	private BatSDK() {
	}

	public static void init(Context context, String key) {
		appKey = key;
	}


	public static void onResume(Activity activity) {
		current = activity;
	}

	public static void onPause(Activity activity) {
		if (current == activity) {
			current = null;
		}
	}

}
