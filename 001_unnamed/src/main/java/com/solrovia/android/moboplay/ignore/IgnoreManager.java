package com.solrovia.android.moboplay.ignore;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.solrovia.android.moboplay.bean.AppInfo;
import com.solrovia.android.moboplay.bean.IgnoredApp;
import com.solrovia.android.moboplay.cache.InstalledAppCache;
import com.solrovia.android.moboplay.data.DataManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The ignored updates (type 0: this version, type 1: for ever), kept in the moboplay database.
 */
public final class IgnoreManager {

	private static IgnoreManager instance;

	private final Context context;
	private final Map<String, IgnoredApp> apps = new LinkedHashMap<String, IgnoredApp>();

	private IgnoreManager(Context context) {
		this.context = context.getApplicationContext();
		load(context);
	}

	public static synchronized IgnoreManager getInstance(Context context) {
		if (instance == null) {
			instance = new IgnoreManager(context);
		}
		return instance;
	}

	public synchronized void load(Context context) {
		apps.clear();
		Cursor c = DataManager.getInstance(context).getReadableDatabase().query(DataManager.TABLE_IGNORED, null,
				null, null, null, null, null);
		try {
			while (c.moveToNext()) {
				IgnoredApp app = new IgnoredApp(c.getString(0), c.getInt(1), c.getInt(2));
				apps.put(app.getPackageName(), app);
			}
		} finally {
			c.close();
		}
	}

	public synchronized List getIgnoredApps(int type) {
		List<IgnoredApp> list = new ArrayList<IgnoredApp>();
		for (IgnoredApp app : apps.values()) {
			if (app.getType() == type) {
				list.add(app);
			}
		}
		return list;
	}

	public synchronized int getCount(int type) {
		return getIgnoredApps(type).size();
	}

	/**
	 * Whether the update to versionCode of the package is ignored.
	 */
	public synchronized boolean isIgnored(String packageName, int versionCode) {
		IgnoredApp app = apps.get(packageName);
		return app != null && (app.getType() == 1 || app.getVersionCode() == versionCode);
	}

	public synchronized void addIgnored(String packageName, int versionCode, int type) {
		IgnoredApp app = new IgnoredApp(packageName, versionCode, type);
		apps.put(packageName, app);
		ContentValues v = new ContentValues();
		v.put("package_name", packageName);
		v.put("version_code", versionCode);
		v.put("type", type);
		DataManager.getInstance(context).getWritableDatabase().replace(DataManager.TABLE_IGNORED, null, v);
		setFlag(packageName, true);
	}

	public synchronized void removeIgnored(String packageName) {
		apps.remove(packageName);
		DataManager.getInstance(context).getWritableDatabase().delete(DataManager.TABLE_IGNORED,
				"package_name = ?", new String[] { packageName });
		setFlag(packageName, false);
	}

	private static void setFlag(String packageName, boolean ignored) {
		AppInfo info = InstalledAppCache.getInstalledApps().get(packageName);
		if (info != null) {
			info.ignored = ignored;
		}
	}
}
