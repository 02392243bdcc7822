package com.solrovia.android.moboplay.update;

import android.content.Context;

import com.solrovia.android.moboplay.bean.AppInfo;
import com.solrovia.android.moboplay.bean.MyAppBean;
import com.solrovia.android.moboplay.cache.InstalledAppCache;
import com.solrovia.android.moboplay.event.AppConstants;
import com.solrovia.android.moboplay.event.EventBus;
import com.solrovia.android.moboplay.event.EventType;
import com.solrovia.android.moboplay.event.ServerConfig;
import com.solrovia.android.moboplay.http.HttpClient;
import com.solrovia.android.moboplay.ignore.IgnoreManager;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Asks the server which installed apps have updates and writes the answers into the installed
 * app cache.
 */
public final class UpdateManager {

	private static UpdateManager instance;

	private final Context context;
	private final Map<String, MyAppBean> updates = new LinkedHashMap<String, MyAppBean>();

	private UpdateManager(Context context) {
		this.context = context.getApplicationContext();
	}

	public static synchronized UpdateManager getInstance(Context context) {
		if (instance == null) {
			instance = new UpdateManager(context);
		}
		return instance;
	}

	/**
	 * The apps with an update that is not ignored.
	 */
	public int getUpdateCount() {
		int count = 0;
		for (AppInfo info : InstalledAppCache.getInstalledApps().values()) {
			if (info.hasUpdate && !info.ignored) {
				count++;
			}
		}
		return count;
	}

	/**
	 * The updates of installed apps that are not ignored, as the last check found them.
	 */
	public synchronized List getUpdates() {
		List<MyAppBean> list = new ArrayList<MyAppBean>();
		Map<String, AppInfo> apps = InstalledAppCache.getInstalledApps();
		for (MyAppBean bean : updates.values()) {
			AppInfo info = apps.get(bean.packageName);
			if (info != null && info.hasUpdate && !info.ignored && info.versionCode < bean.newVersionCode) {
				bean.versionName = info.versionName;
				bean.versionCode = info.versionCode;
				if (info.packageInfo != null) {
					bean.applicationInfo = info.packageInfo.applicationInfo;
				}
				list.add(bean);
			}
		}
		return list;
	}

	/**
	 * Posts the installed packages and versions to the server's update check; the apps in the
	 * answer get their update facts and EVENT_TYPE_UPGRADE is posted.
	 */
	public void checkUpdates() {
		if (!InstalledAppCache.isLoaded()) {
			InstalledAppCache.load(context);
		}
		JSONObject body = new JSONObject();
		try {
			JSONArray apps = new JSONArray();
			for (AppInfo info : InstalledAppCache.getInstalledApps().values()) {
				JSONObject o = new JSONObject();
				o.put("identifier", info.packageName);
				o.put("versionCode", info.versionCode);
				apps.put(o);
			}
			body.put("apps", apps);
		} catch (Exception e) {
			return;
		}
		HttpClient.post(ServerConfig.baseUrl + "/soft/update", body.toString(), new HttpClient.Callback() {
			@Override
			public void onSuccess(String response) {
				applyUpdates(response);
				AppConstants.checkingUpdate = false;
				EventBus.post(EventType.EVENT_TYPE_UPGRADE);
			}

			@Override
			public void onFailure(Exception error) {
				AppConstants.checkingUpdate = false;
			}
		});
	}

	synchronized void applyUpdates(String response) {
		JSONArray items;
		try {
			items = new JSONObject(response).optJSONArray("items");
		} catch (Exception e) {
			return;
		}
		Map<String, AppInfo> apps = InstalledAppCache.getInstalledApps();
		for (AppInfo info : apps.values()) {
			info.hasUpdate = false;
		}
		updates.clear();
		if (items == null) {
			return;
		}
		IgnoreManager ignore = IgnoreManager.getInstance(context);
		for (int i = 0; i < items.length(); i++) {
			JSONObject o = items.optJSONObject(i);
			if (o == null) {
				continue;
			}
			AppInfo info = apps.get(o.optString("identifier"));
			int newCode = o.optInt("versionCode");
			if (info == null || newCode <= info.versionCode) {
				continue;
			}
			MyAppBean bean = new MyAppBean();
			bean.packageName = info.packageName;
			bean.appName = o.optString("name", info.appName);
			bean.appId = o.optString("resId", null);
			bean.newVersionName = o.optString("versionName", "");
			bean.newVersionCode = newCode;
			bean.downloadUrl = o.optString("downloadUrl", null);
			bean.url = bean.downloadUrl;
			bean.iconUrl = o.optString("icon", null);
			bean.changeLog = o.optString("changeLog", "");
			bean.size = String.valueOf(o.optLong("size"));
			bean.patchSize = String.valueOf(o.optLong("patchSize"));
			bean.updateTime = o.optString("updateTime", "");
			updates.put(bean.packageName, bean);
			info.hasUpdate = true;
			info.appId = bean.appId;
			info.downloadUrl = bean.downloadUrl;
			info.iconUrl = bean.iconUrl;
			info.changeLog = bean.changeLog;
			info.size = bean.size;
			info.patchSize = bean.patchSize;
			info.updateTime = bean.updateTime;
			info.ignored = ignore.isIgnored(info.packageName, newCode);
		}
	}
}
