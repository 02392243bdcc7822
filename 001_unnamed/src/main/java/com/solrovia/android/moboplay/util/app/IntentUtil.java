package com.solrovia.android.moboplay.util.app;

import android.net.Uri;
import android.os.Bundle;

/**
 * Reads the parameters of the links and intents that open a screen.
 */
public final class IntentUtil {

	private IntentUtil() {
	}

	/**
	 * The query parameter of the link, or null (also for an opaque link or none).
	 */
	public static String getQueryParam(Uri uri, String name) {
		if (uri == null || uri.isOpaque()) {
			return null;
		}
		return uri.getQueryParameter(name);
	}

	/**
	 * The link's parameter ("true"/"false") when it has one, else the extra, else defValue.
	 */
	public static boolean getBooleanParam(Uri uri, Bundle extras, String name, boolean defValue) {
		String value = getQueryParam(uri, name);
		if (value != null) {
			return Boolean.parseBoolean(value);
		}
		if (extras != null) {
			return extras.getBoolean(name, defValue);
		}
		return defValue;
	}
}
