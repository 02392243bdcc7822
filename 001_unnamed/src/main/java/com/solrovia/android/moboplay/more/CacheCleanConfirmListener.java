package com.solrovia.android.moboplay.more;

import android.content.DialogInterface;

import com.solrovia.android.moboplay.cache.CacheManager;
import com.solrovia.android.moboplay.image.ImageLoader;
import com.solrovia.android.moboplay.util.thread.AsyncRunner;

import java.io.File;

/**
 * Empties the program's caches: the images and answers in memory and the cache directory.
 */
final class CacheCleanConfirmListener implements DialogInterface.OnClickListener {
	private final SettingsActivity activity;

	CacheCleanConfirmListener(SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		ImageLoader.clearCache();
		CacheManager.getInstance(activity).clear();
		final File dir = activity.getCacheDir();
		AsyncRunner.execute(new Runnable() {
			@Override
			public void run() {
				int count = delete(dir);
				activity.handler.obtainMessage(MoboplayHandler.MSG_CACHE_CLEANED, count, 0).sendToTarget();
			}
		});
	}

	/**
	 * Deletes what is inside dir; the number of files deleted.
	 */
	static int delete(File dir) {
		int count = 0;
		File[] files = dir.listFiles();
		if (files != null) {
			for (File f : files) {
				if (f.isDirectory()) {
					count += delete(f);
					f.delete();
				} else if (f.delete()) {
					count++;
				}
			}
		}
		return count;
	}
}
