package com.solrovia.moboplay.newdownload.util;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.io.File;

import unnamed.PackageUtils;

/**
 * Reads and installs downloaded apk files.
 */
public final class ApkUtil {

	private ApkUtil() {
	}

	/**
	 * The package info of the archive, or null when the file is no valid apk.
	 */
	public static PackageInfo getArchiveInfo(Context context, String path) {
		return context.getPackageManager().getPackageArchiveInfo(path, 0);
	}

	public static void install(Context context, File file) {
		PackageUtils.installApk(context, file.getAbsolutePath());
	}
}
