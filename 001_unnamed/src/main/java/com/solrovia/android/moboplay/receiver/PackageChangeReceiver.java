package com.solrovia.android.moboplay.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.solrovia.android.moboplay.apkremove.ApkCleaner;
import com.solrovia.android.moboplay.bean.AppInfo;
import com.solrovia.android.moboplay.cache.InstalledAppCache;
import com.solrovia.android.moboplay.event.EventBus;
import com.solrovia.android.moboplay.event.EventType;
import com.solrovia.android.moboplay.ignore.IgnoreManager;
import com.solrovia.moboplay.newdownload.setting.AutoUpgradeSettings;

/**
 * Turns package added and removed broadcasts into the program's install, upgrade and uninstall
 * events (with the "packageName" and "appName" extras) and keeps the installed-app cache.
 */
public class PackageChangeReceiver extends BroadcastReceiver {

	private static Context lastContext;

	@Override
	public void onReceive(Context context, Intent intent) {
		Uri data = intent.getData();
		if (data == null) {
			return;
		}
		lastContext = context.getApplicationContext();
		String packageName = data.getSchemeSpecificPart();
		boolean replacing = intent.getBooleanExtra(Intent.EXTRA_REPLACING, false);
		String action = intent.getAction();
		AppInfo old = InstalledAppCache.getInstalledApps().get(packageName);
		Intent event = new Intent();
		event.putExtra("packageName", packageName);
		event.putExtra("appName", old != null ? old.appName : packageName);
		if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
			InstalledAppCache.load(context);
			ApkCleaner.onInstalled(context, packageName);
			if (replacing) {
				IgnoreManager.getInstance(context).removeIgnored(packageName);
				EventBus.post(EventType.EVENT_TYPE_UPGRADE, event);
			} else {
				EventBus.post(EventType.EVENT_TYPE_INSTALL, event);
			}
			EventBus.post(EventType.EVENT_TYPE_APP_CHANGE, event);
		} else if (Intent.ACTION_PACKAGE_REMOVED.equals(action) && !replacing) {
			InstalledAppCache.load(context);
			IgnoreManager.getInstance(context).removeIgnored(packageName);
			AutoUpgradeSettings.getInstance(context).removePackage(packageName);
			EventBus.post(EventType.EVENT_TYPE_UNINSTALL, event);
			EventBus.post(EventType.EVENT_TYPE_APP_CHANGE, event);
		}
	}

	/**
	 * Forgets the context kept from the last broadcast.
	 */
	public static void release() {
		lastContext = null;
	}
}
