package com.solrovia.commonlib.core;

import android.content.Context;

/**
 * Holds the application context for the shared library code.
 */
public final class CommonInitializer {

	private static Context context;

	private CommonInitializer() {
	}

	public static void init(Context appContext) {
		context = appContext.getApplicationContext();
	}

	public static Context getContext() {
		return context;
	}
}
