package com.solrovia.android.moboplay.fileshare.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.solrovia.android.moboplay.fileshare.model.FileInfo;
import com.solrovia.android.moboplay.util.text.StringUtil;

import java.io.File;

/**
 * Files of the file share: building a FileInfo for a file, where received files go, the free
 * space there, sizes as text, and opening a file or app.
 */
public final class FileHelper {

	private FileHelper() {
	}

	/**
	 * A FileInfo for the file at path, shown under name; null when there is no such file.
	 */
	public static FileInfo createFileInfo(String path, String name, String type) {
		if (TextUtils.isEmpty(path)) {
			return null;
		}
		File file = new File(path);
		if (!file.isFile()) {
			return null;
		}
		if (TextUtils.isEmpty(name)) {
			name = file.getName();
		}
		return new FileInfo(name, path, file.length(), type);
	}

	public static String formatSize(double bytes) {
		return StringUtil.formatSize((long) bytes);
	}

	/**
	 * The folder received files are written to.
	 */
	public static File getReceiveDir() {
		File dir = new File(Environment.getExternalStorageDirectory(), "moboplay/fileshare");
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}

	/**
	 * The bytes free for a received file.
	 */
	public static long getFreeSpace() {
		File dir = getReceiveDir();
		try {
			StatFs stat = new StatFs(dir.getPath());
			return (long) stat.getAvailableBlocks() * (long) stat.getBlockSize();
		} catch (Exception e) {
			return dir.getUsableSpace();
		}
	}

	/**
	 * The name a received file is stored under: the shown name, less the characters a file name
	 * cannot hold, with ".apk" for an app.
	 */
	public static String getReceiveFileName(FileInfo info) {
		String name = info.getName() == null ? "file" : info.getName().replaceAll("[\\\\/:*?\"<>|]", "_");
		if ("app".equals(info.getType()) && !name.toLowerCase().endsWith(".apk")) {
			name = name + ".apk";
		}
		return name;
	}

	public static void openFile(Context context, FileInfo info) {
		openFile(context, info.getPath());
	}

	/**
	 * Opens the file with the app that shows its type; an apk is offered for installing.
	 */
	public static void openFile(Context context, String path) {
		if (TextUtils.isEmpty(path)) {
			return;
		}
		File file = new File(path);
		String extension = MimeTypeMap.getFileExtensionFromUrl(Uri.fromFile(file).toString());
		String mime = null;
		if ("apk".equalsIgnoreCase(extension)) {
			mime = "application/vnd.android.package-archive";
		} else if (!TextUtils.isEmpty(extension)) {
			mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.toLowerCase());
		}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), mime == null ? "*/*" : mime);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Starts the app when it is installed, else offers its apk for installing.
	 */
	public static void openApk(Context context, String path, String packageName) {
		Intent launch = TextUtils.isEmpty(packageName) ? null
				: context.getPackageManager().getLaunchIntentForPackage(packageName);
		if (launch != null) {
			launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(launch);
			return;
		}
		openFile(context, path);
	}
}
