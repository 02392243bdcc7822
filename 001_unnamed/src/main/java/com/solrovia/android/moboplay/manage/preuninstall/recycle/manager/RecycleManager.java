package com.solrovia.android.moboplay.manage.preuninstall.recycle.manager;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import com.solrovia.moboplay.newdownload.util.ApkUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * The recycle bin: the installation packages of uninstalled apps kept in RECYCLE_DIR on the SD
 * card, which can be installed again or deleted for good. Callbacks come on the main thread.
 */
public final class RecycleManager {

	public static final String RECYCLE_DIR = "moboplay/recycle";

	/**
	 * Hears how far a load, reinstall or delete is (done of total) and its end.
	 */
	public interface Callback {
		void onProgress(int done, int total);

		void onFinish(int count);
	}

	/**
	 * A kept package: its file and what it holds.
	 */
	public static class Item {
		public File file;
		public String packageName;
		public String label;
		public String versionName;
		public long size;
	}

	private static final Handler handler = new Handler(Looper.getMainLooper());

	private RecycleManager() {
	}

	public static File getRecycleDir() {
		return new File(Environment.getExternalStorageDirectory(), RECYCLE_DIR);
	}

	private static void progress(final Callback callback, final int done, final int total) {
		if (callback != null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					callback.onProgress(done, total);
				}
			});
		}
	}

	private static void finish(final Callback callback, final int count) {
		if (callback != null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					callback.onFinish(count);
				}
			});
		}
	}

	/**
	 * Reads the kept packages into items, off the main thread.
	 */
	public static void loadItems(final Context context, final List items, final Callback callback) {
		final Context app = context.getApplicationContext();
		new Thread(new Runnable() {
			@Override
			public void run() {
				final List<Item> found = new ArrayList<Item>();
				File[] files = getRecycleDir().listFiles();
				if (files != null) {
					for (File f : files) {
						if (!f.isFile() || !f.getName().toLowerCase().endsWith(".apk")) {
							continue;
						}
						Item item = new Item();
						item.file = f;
						item.size = f.length();
						PackageInfo info = ApkUtil.getArchiveInfo(app, f.getAbsolutePath());
						if (info != null) {
							item.packageName = info.packageName;
							item.versionName = info.versionName;
							info.applicationInfo.sourceDir = f.getAbsolutePath();
							info.applicationInfo.publicSourceDir = f.getAbsolutePath();
							item.label = String.valueOf(info.applicationInfo.loadLabel(app.getPackageManager()));
						} else {
							item.label = f.getName();
						}
						found.add(item);
					}
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						items.addAll(found);
						if (callback != null) {
							callback.onFinish(found.size());
						}
					}
				});
			}
		}, "recycle-load").start();
	}

	/**
	 * Drops the items whose file is gone, from the list and from the selection.
	 */
	public static void refreshItems(Context context, List items, Collection selection, Callback callback) {
		for (Iterator it = items.iterator(); it.hasNext();) {
			Item item = (Item) it.next();
			if (!item.file.exists()) {
				it.remove();
				selection.remove(item);
			}
		}
		if (callback != null) {
			callback.onFinish(items.size());
		}
	}

	/**
	 * Opens the system's installer for each selected package.
	 */
	public static void reinstall(Context context, List items, Collection selection, Callback callback) {
		List<Item> chosen = chosen(items, selection);
		int done = 0;
		for (Item item : chosen) {
			ApkUtil.install(context, item.file);
			progress(callback, ++done, chosen.size());
		}
		finish(callback, chosen.size());
	}

	/**
	 * Deletes the selected packages, off the main thread.
	 */
	public static void delete(Context context, List items, Collection selection, final Callback callback) {
		final List<Item> chosen = chosen(items, selection);
		new Thread(new Runnable() {
			@Override
			public void run() {
				int done = 0;
				int deleted = 0;
				for (Item item : chosen) {
					if (item.file.delete() || !item.file.exists()) {
						deleted++;
					}
					progress(callback, ++done, chosen.size());
				}
				finish(callback, deleted);
			}
		}, "recycle-delete").start();
	}

	private static List<Item> chosen(List items, Collection selection) {
		List<Item> chosen = new ArrayList<Item>();
		for (Object o : items) {
			if (selection.contains(o)) {
				chosen.add((Item) o);
			}
		}
		return chosen;
	}

	/**
	 * The screen closed: answers not yet delivered are dropped.
	 */
	public static void release() {
		handler.removeCallbacksAndMessages(null);
	}
}
