package com.solrovia.android.moboplay.event;

import android.net.Uri;

/**
 * Values handed between screens: the search link the search screen opens with.
 */
public final class GlobalData {

	public static Uri searchUri;

	private GlobalData() {
	}
}
