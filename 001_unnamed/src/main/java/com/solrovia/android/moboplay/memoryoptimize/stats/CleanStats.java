package com.solrovia.android.moboplay.memoryoptimize.stats;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.StatFs;

import com.solrovia.android.moboplay.PandaSpace;
import com.solrovia.android.moboplay.dustclear.DustClearActivity;
import com.solrovia.android.moboplay.manage.cacheclean.util.StartupItemLoader;
import com.solrovia.android.moboplay.memoryoptimize.activity.DeviceCleanerActivity;
import com.solrovia.android.moboplay.memoryoptimize.activity.SoftMoveActivity;
import com.solrovia.android.moboplay.memoryoptimize.activity.StartupOptimizeActivity;
import com.solrovia.android.moboplay.memoryoptimize.data.StartupCacheData;
import com.solrovia.android.moboplay.util.prefs.PreferenceUtil;

/**
 * The state of the phone the optimisation tools report on: the junk the last scan found, when
 * the phone was last cleaned, memory and storage in use; and the way into each tool.
 */
public class CleanStats {

	/** More junk than this (100 MB) is too much. */
	public static final long RUBBISH_LIMIT = 100L * 1024L * 1024L;
	/** A clean older than this (three days) is overdue. */
	public static final long CLEAN_INTERVAL = 3L * 24L * 60L * 60L * 1000L;
	/** Memory in use above this share makes the phone slow. */
	public static final int MEMORY_LIMIT_PERCENT = 80;
	/** Less free internal storage than this share is a shortage. */
	public static final int STORAGE_LIMIT_PERCENT = 10;

	private static final String KEY_RUBBISH_SIZE = "CLEAN_STATS_RUBBISH_SIZE";
	private static final String KEY_LAST_CLEAN_TIME = "CLEAN_STATS_LAST_CLEAN_TIME";
	private static final String KEY_CLEANED_SIZE = "CLEAN_STATS_CLEANED_SIZE";

	private static CleanStats instance;

	private StartupCacheData startupData;

	public static synchronized CleanStats getInstance() {
		if (instance == null) {
			instance = new CleanStats();
		}
		return instance;
	}

	/**
	 * The startup items the optimisation read, read once and then kept.
	 */
	public synchronized StartupCacheData getStartupData() {
		if (startupData == null) {
			startupData = StartupItemLoader.load(PandaSpace.getAppContext());
		}
		return startupData;
	}

	/**
	 * The junk size the last scan found.
	 */
	public static void saveRubbishSize(Context context, long size) {
		PreferenceUtil.putLong(context, KEY_RUBBISH_SIZE, size);
	}

	public static boolean isRubbishTooMuch(Context context) {
		return PreferenceUtil.getLong(context, KEY_RUBBISH_SIZE, 0) > RUBBISH_LIMIT;
	}

	/**
	 * A clean freed size bytes now.
	 */
	public static void saveCleanedSize(Context context, long size) {
		PreferenceUtil.putLong(context, KEY_CLEANED_SIZE,
				PreferenceUtil.getLong(context, KEY_CLEANED_SIZE, 0) + size);
		PreferenceUtil.putLong(context, KEY_LAST_CLEAN_TIME, System.currentTimeMillis());
	}

	/**
	 * Never cleaned, or not for CLEAN_INTERVAL.
	 */
	public static boolean isCleanOverdue() {
		long last = PreferenceUtil.getLong(PandaSpace.getAppContext(), KEY_LAST_CLEAN_TIME, 0);
		return System.currentTimeMillis() - last > CLEAN_INTERVAL;
	}

	public static int getMemoryUsedPercent(Context context) {
		ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(info);
		if (info.totalMem <= 0) {
			return 0;
		}
		return (int) ((info.totalMem - info.availMem) * 100 / info.totalMem);
	}

	/**
	 * Too much junk, or memory nearly full.
	 */
	public static boolean isPhoneSlow(Context context) {
		return isRubbishTooMuch(context) || getMemoryUsedPercent(context) > MEMORY_LIMIT_PERCENT;
	}

	/**
	 * Little free space left on the internal storage.
	 */
	public static boolean isMemoryShortage() {
		StatFs stat = new StatFs(Environment.getDataDirectory().getPath());
		long total = (long) stat.getBlockCount() * stat.getBlockSize();
		long free = (long) stat.getAvailableBlocks() * stat.getBlockSize();
		return total > 0 && free * 100 / total < STORAGE_LIMIT_PERCENT;
	}

	private static void show(Activity activity, Class<?> screen, boolean fromOptimize) {
		Intent intent = new Intent(activity, screen);
		intent.putExtra("fromOptimize", fromOptimize);
		activity.startActivity(intent);
	}

	/**
	 * The junk clean, which also finds the installation packages that are no longer needed.
	 */
	public static void showPackageClearUp(Activity activity, boolean fromOptimize) {
		show(activity, DustClearActivity.class, fromOptimize);
	}

	public static void showBigFileClearUp(Activity activity, boolean fromOptimize) {
		show(activity, DeviceCleanerActivity.class, fromOptimize);
	}

	public static void showAppMove(Activity activity, boolean fromOptimize) {
		show(activity, SoftMoveActivity.class, fromOptimize);
	}

	public static void showStartupManager(Activity activity, boolean fromOptimize) {
		show(activity, StartupOptimizeActivity.class, fromOptimize);
	}
}
