package com.solrovia.android.moboplay.util.device;

import android.os.Environment;

/**
 * Whether there is external storage for downloads.
 */
public final class StorageInfo {

	private StorageInfo() {
	}

	public static boolean isSupported() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
