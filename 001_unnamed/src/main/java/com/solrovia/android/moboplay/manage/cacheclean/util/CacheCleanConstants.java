package com.solrovia.android.moboplay.manage.cacheclean.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageDataObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Debug;
import android.os.Environment;

import com.dianxinos.optimizer.engine.trash.TrashItem;
import com.elraria.nmarket.R;
import com.solrovia.android.moboplay.manage.cacheclean.bean.BaiduCacheBean;
import com.solrovia.android.moboplay.manage.speedup.model.SpeedUpItem;
import com.solrovia.android.moboplay.memoryoptimize.stats.CleanStats;
import com.solrovia.android.moboplay.util.common.FileUtils;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Finds and removes the phone's junk, in four groups of BaiduCacheBean: running apps that can be
 * stopped (first), app caches (second), temporary files on the SD card (third) and other junk,
 * installation packages no longer needed (fourth). Scans and cleans run on a thread of their own
 * and report to a {@link Callback}.
 */
public class CacheCleanConstants {

	public static final String CATEGORY_SPEEDUP = "speedup";
	public static final String CATEGORY_CACHE = "cache";
	public static final String CATEGORY_SDCARD = "sdcard";
	public static final String CATEGORY_APK = "apk";

	public static final int GROUP_COUNT = 4;

	/** How deep the SD card is walked. */
	private static final int MAX_DEPTH = 6;
	/** Path reports while walking, at most one in this many milliseconds. */
	private static final long REPORT_INTERVAL = 200;

	/**
	 * What a scan or a clean reports. onStart comes on the calling thread, the others on the
	 * worker thread; group runs from 0 to GROUP_COUNT - 1.
	 */
	public interface Callback {
		void onStart();

		void onGroupStart(int group);

		void onProgress(int group, String path);

		void onFinish(long size);
	}

	public List firstGroupItems = new CopyOnWriteArrayList();
	public List secondGroupItems = new CopyOnWriteArrayList();
	public List thirdGroupItems = new CopyOnWriteArrayList();
	public List fourthGroupItems = new CopyOnWriteArrayList();

	private final Context context;
	volatile boolean scanStopped;
	volatile boolean cleanStopped;
	private long lastReport;

	public CacheCleanConstants(Context context) {
		this.context = context.getApplicationContext();
	}

	private List getGroup(int group) {
		switch (group) {
		case 0:
			return firstGroupItems;
		case 1:
			return secondGroupItems;
		case 2:
			return thirdGroupItems;
		default:
			return fourthGroupItems;
		}
	}

	/**
	 * Scans the groups from firstGroup on; the lists are emptied first.
	 */
	public void startScan(final int firstGroup, final Callback callback) {
		scanStopped = false;
		for (int i = firstGroup; i < GROUP_COUNT; i++) {
			getGroup(i).clear();
		}
		callback.onStart();
		new Thread(new Runnable() {
			@Override
			public void run() {
				for (int i = firstGroup; i < GROUP_COUNT && !scanStopped; i++) {
					callback.onGroupStart(i);
					scanGroup(i, callback);
				}
				if (!scanStopped) {
					CleanStats.saveRubbishSize(context, getTotalSize());
					callback.onFinish(getTotalSize());
				}
			}
		}, "dust-scan").start();
	}

	public void stopScan() {
		scanStopped = true;
	}

	private void scanGroup(int group, Callback callback) {
		switch (group) {
		case 0:
			scanProcesses(callback);
			break;
		case 1:
			scanAppCaches(callback);
			break;
		case 2:
			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				walk(Environment.getExternalStorageDirectory(), 0, 2, callback);
			}
			break;
		default:
			if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
				walk(Environment.getExternalStorageDirectory(), 0, 3, callback);
			}
			break;
		}
	}

	private void add(int group, BaiduCacheBean bean, Callback callback) {
		bean.setSelected(true);
		getGroup(group).add(bean);
		callback.onProgress(group, bean.getPath());
	}

	private void scanProcesses(Callback callback) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		PackageManager pm = context.getPackageManager();
		List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
		if (processes == null) {
			return;
		}
		List<String> seen = new ArrayList<String>();
		for (ActivityManager.RunningAppProcessInfo info : processes) {
			if (scanStopped) {
				return;
			}
			if (info.pkgList == null || info.importance < ActivityManager.RunningAppProcessInfo.IMPORTANCE_SERVICE) {
				continue;
			}
			for (String pkg : info.pkgList) {
				if (pkg.equals(context.getPackageName()) || seen.contains(pkg)) {
					continue;
				}
				ApplicationInfo app;
				try {
					app = pm.getApplicationInfo(pkg, 0);
				} catch (PackageManager.NameNotFoundException e) {
					continue;
				}
				if ((app.flags & ApplicationInfo.FLAG_SYSTEM) != 0 || (app.flags & ApplicationInfo.FLAG_PERSISTENT) != 0) {
					continue;
				}
				seen.add(pkg);
				SpeedUpItem item = new SpeedUpItem();
				item.name = String.valueOf(app.loadLabel(pm));
				item.packageName = pkg;
				item.pid = info.pid;
				Debug.MemoryInfo[] memory = am.getProcessMemoryInfo(new int[] { info.pid });
				if (memory != null && memory.length > 0 && memory[0] != null) {
					item.size = memory[0].getTotalPss() * 1024L;
				}
				BaiduCacheBean bean = new BaiduCacheBean();
				bean.setCategory(CATEGORY_SPEEDUP);
				bean.setSpeedUpItem(item);
				bean.setPath(pkg);
				add(0, bean, callback);
			}
		}
	}

	private void scanAppCaches(Callback callback) {
		PackageManager pm = context.getPackageManager();
		List<ApplicationInfo> apps = pm.getInstalledApplications(0);
		List<String> packages = new ArrayList<String>();
		File dataRoot = new File(Environment.getExternalStorageDirectory(), "Android/data");
		for (ApplicationInfo app : apps) {
			if (scanStopped) {
				return;
			}
			packages.add(app.packageName);
			File cache = new File(new File(dataRoot, app.packageName), "cache");
			long size = sizeOf(cache);
			if (size > 0) {
				TrashItem trash = new TrashItem();
				trash.appName = String.valueOf(app.loadLabel(pm));
				trash.size = size;
				trash.filePath = cache.getAbsolutePath();
				BaiduCacheBean bean = new BaiduCacheBean();
				bean.setCategory(CATEGORY_CACHE);
				bean.setTrashItem(trash);
				bean.setPath(trash.filePath);
				add(1, bean, callback);
			}
		}
		// The internal caches of all apps, which only the system can read and free, up to
		// Android 7.1.
		if (Build.VERSION.SDK_INT < 26 && !scanStopped) {
			CacheScanHelper helper = new CacheScanHelper();
			long size = helper.scan(context, packages);
			if (size > 0) {
				TrashItem trash = new TrashItem();
				trash.appName = context.getString(R.string.dustclear_system_cache);
				trash.size = size;
				BaiduCacheBean bean = new BaiduCacheBean();
				bean.setCategory(CATEGORY_CACHE);
				bean.setTrashItem(trash);
				add(1, bean, callback);
			}
		}
	}

	/**
	 * Group 2 takes temporary files and thumbnail folders, group 3 installation packages whose
	 * app is installed in that version or a newer one, or that cannot be read.
	 */
	private void walk(File dir, int depth, int group, Callback callback) {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		long now = System.currentTimeMillis();
		if (now - lastReport > REPORT_INTERVAL) {
			lastReport = now;
			callback.onProgress(group, dir.getAbsolutePath());
		}
		for (File f : files) {
			if (scanStopped) {
				return;
			}
			String name = f.getName().toLowerCase(Locale.US);
			if (f.isDirectory()) {
				if (group == 2 && (name.equals(".thumbnails") || name.equals("lost.dir"))) {
					long size = sizeOf(f);
					if (size > 0) {
						add(group, createTrash(CATEGORY_SDCARD, f, size), callback);
					}
				} else if (depth < MAX_DEPTH && !name.startsWith(".") && !name.equals("android")) {
					walk(f, depth + 1, group, callback);
				}
			} else if (group == 2 && (name.endsWith(".tmp") || name.endsWith(".temp") || name.endsWith(".log"))) {
				add(group, createTrash(CATEGORY_SDCARD, f, f.length()), callback);
			} else if (group == 3 && name.endsWith(".apk") && isUselessApk(f)) {
				add(group, createTrash(CATEGORY_APK, f, f.length()), callback);
			}
		}
	}

	private boolean isUselessApk(File file) {
		PackageManager pm = context.getPackageManager();
		PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), 0);
		if (archive == null) {
			return true;
		}
		try {
			PackageInfo installed = pm.getPackageInfo(archive.packageName, 0);
			return installed.versionCode >= archive.versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	private BaiduCacheBean createTrash(String category, File file, long size) {
		TrashItem trash = new TrashItem();
		trash.appName = file.getName();
		trash.size = size;
		trash.filePath = file.getAbsolutePath();
		BaiduCacheBean bean = new BaiduCacheBean();
		bean.setCategory(category);
		bean.setTrashItem(trash);
		bean.setPath(trash.filePath);
		return bean;
	}

	static long sizeOf(File file) {
		if (file.isFile()) {
			return file.length();
		}
		long size = 0;
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				size += sizeOf(child);
			}
		}
		return size;
	}

	/**
	 * Removes the selected items of each list in data, list i being group i, and takes them out
	 * of their group.
	 */
	public void startClean(Context context, final Callback callback, final List<List> data) {
		cleanStopped = false;
		callback.onStart();
		new Thread(new Runnable() {
			@Override
			public void run() {
				long cleaned = 0;
				for (int i = 0; i < data.size() && !cleanStopped; i++) {
					callback.onGroupStart(i);
					List group = data.get(i);
					for (Object o : new ArrayList(group)) {
						if (cleanStopped) {
							break;
						}
						BaiduCacheBean bean = (BaiduCacheBean) o;
						if (!bean.isSelected()) {
							continue;
						}
						long size = bean.getSize();
						clean(bean);
						cleaned += size;
						group.remove(bean);
						callback.onProgress(i, bean.getName());
					}
				}
				if (!cleanStopped) {
					CleanStats.saveRubbishSize(CacheCleanConstants.this.context, getTotalSize());
					CleanStats.saveCleanedSize(CacheCleanConstants.this.context, cleaned);
					callback.onFinish(cleaned);
				}
			}
		}, "dust-clean").start();
	}

	private void clean(BaiduCacheBean bean) {
		if (CATEGORY_SPEEDUP.equals(bean.getCategory())) {
			ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			am.killBackgroundProcesses(bean.getSpeedUpItem().packageName);
		} else if (bean.getTrashItem().filePath == null) {
			freeSystemCaches();
		} else {
			File file = new File(bean.getTrashItem().filePath);
			if (file.isDirectory()) {
				FileUtils.deleteDir(file.getAbsolutePath());
			} else {
				FileUtils.deleteFile(file.getAbsolutePath());
			}
		}
	}

	/**
	 * Asks the system to free every app's cache (needs CLEAR_APP_CACHE).
	 */
	private void freeSystemCaches() {
		PackageManager pm = context.getPackageManager();
		try {
			Method m = pm.getClass().getMethod("freeStorageAndNotify", long.class, IPackageDataObserver.class);
			m.invoke(pm, Long.MAX_VALUE, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void stopClean() {
		cleanStopped = true;
	}

	public void release() {
		scanStopped = true;
		cleanStopped = true;
		for (int i = 0; i < GROUP_COUNT; i++) {
			getGroup(i).clear();
		}
	}

	public long sumSize(List items) {
		long size = 0;
		for (Object o : items) {
			size += ((BaiduCacheBean) o).getSize();
		}
		return size;
	}

	public long getGroupSize(int group) {
		return sumSize(getGroup(group));
	}

	public long getTotalSize() {
		long size = 0;
		for (int i = 0; i < GROUP_COUNT; i++) {
			size += getGroupSize(i);
		}
		return size;
	}

	/**
	 * The size as a number and its unit: 1536 gives {"1.5", "KB"}.
	 */
	public String[] splitSize(long size) {
		String[] units = { "B", "KB", "MB", "GB" };
		double value = size;
		int unit = 0;
		while (value >= 1024 && unit < units.length - 1) {
			value /= 1024;
			unit++;
		}
		String number = unit == 0 ? String.valueOf(size) : String.format(Locale.US, "%.1f", value);
		return new String[] { number, units[unit] };
	}
}
