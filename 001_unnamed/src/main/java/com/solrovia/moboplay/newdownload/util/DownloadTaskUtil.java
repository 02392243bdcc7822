package com.solrovia.moboplay.newdownload.util;

import com.solrovia.moboplay.newdownload.bean.DownloadTask;

import java.io.File;

/**
 * File helpers of download tasks.
 */
public final class DownloadTaskUtil {

	private DownloadTaskUtil() {
	}

	/**
	 * Deletes the task's apk and, when it has one, the partial file of its transfer.
	 */
	public static boolean deleteFile(DownloadTask task) {
		boolean deleted = false;
		File f = task.getFile();
		if (f != null && f.exists()) {
			deleted = f.delete();
		}
		if (task.download != null) {
			File temp = task.download.getApkWrapper().getTempFile();
			if (temp.exists()) {
				deleted |= temp.delete();
			}
		}
		return deleted;
	}
}
