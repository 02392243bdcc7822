package com.solrovia.android.moboplay.util.common;

import java.io.File;

/**
 * Deletes files and tells which files the cleaners look at.
 */
public final class FileUtils {

	/** Files from this size on count as big: 10 MB. */
	public static final long BIG_FILE_SIZE = 10L * 1024L * 1024L;

	private FileUtils() {
	}

	/**
	 * True when the file is gone afterwards.
	 */
	public static boolean deleteFile(String path) {
		File file = new File(path);
		return file.delete() || !file.exists();
	}

	/**
	 * Deletes the folder with all it holds; true when it is gone afterwards.
	 */
	public static boolean deleteDir(String path) {
		deleteTree(new File(path));
		return !new File(path).exists();
	}

	private static void deleteTree(File file) {
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteTree(child);
			}
		}
		file.delete();
	}

	public static boolean isBigFile(File file) {
		return file.isFile() && file.length() >= BIG_FILE_SIZE;
	}

	/**
	 * Hidden files and folders (name starting with a dot) are left alone.
	 */
	public static boolean isIgnored(File file) {
		return file.getName().startsWith(".");
	}
}
