package com.solrovia.android.moboplay.util.storage;

import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;

/**
 * The phone's internal storage and its SD card: whether there is a card, whether apps can be
 * moved to it, and how much of each is used.
 */
public final class StorageUtil {

	/**
	 * The size and free space of one storage.
	 */
	public static class Storage {
		private final File path;

		Storage(File path) {
			this.path = path;
		}

		public long getTotalSize() {
			StatFs stat = new StatFs(path.getPath());
			return (long) stat.getBlockCount() * stat.getBlockSize();
		}

		public long getFreeSize() {
			StatFs stat = new StatFs(path.getPath());
			return (long) stat.getAvailableBlocks() * stat.getBlockSize();
		}

		public long getUsedSize() {
			return getTotalSize() - getFreeSize();
		}
	}

	private StorageUtil() {
	}

	public static boolean isSdcardAvailable() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}

	/**
	 * Apps can be moved to the card from Android 2.2 on, and only to a card of its own: a card
	 * that is part of the internal storage holds them there anyway.
	 */
	public static boolean canMoveApps() {
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
			return false;
		}
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB || !Environment.isExternalStorageEmulated();
	}

	public static Storage getPhoneStorage() {
		return new Storage(Environment.getDataDirectory());
	}

	public static Storage getSdcardStorage() {
		return new Storage(Environment.getExternalStorageDirectory());
	}
}
