package com.solrovia.android.moboplay.autodownload;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solrovia.android.moboplay.batterymanager.BatteryHelper;
import com.solrovia.android.moboplay.bean.MyAppBean;
import com.solrovia.android.moboplay.util.device.NetUtil;
import com.solrovia.android.moboplay.util.prefs.PreferenceUtil;
import com.solrovia.android.moboplay.update.UpdateManager;
import com.solrovia.moboplay.newdownload.bean.DownloadRequest;
import com.solrovia.moboplay.newdownload.manager.DownloadManager;
import com.solrovia.moboplay.newdownload.setting.AutoUpgradeSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * Downloads the app updates while the screen is off, on Wi-Fi, with the Wi-Fi auto-update
 * setting on and enough battery (20% or charging). Apps excluded in the auto-update settings
 * are left out.
 */
public class AutoDownloadReceiver extends BroadcastReceiver {

	private static final int MIN_LEVEL = 20;

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
			BatteryHelper.update(intent);
		} else if (Intent.ACTION_SCREEN_OFF.equals(action)) {
			if (!PreferenceUtil.getBoolean(context, "WIFI_AUTO_UPDATE", PreferenceUtil.DEFAULT_WIFI_AUTO_UPGRADE)
					|| NetUtil.getNetType() != NetUtil.NET_TYPE_WIFI) {
				return;
			}
			if (BatteryHelper.getBatteryLevel(context) < MIN_LEVEL && !BatteryHelper.isCharging(context)) {
				return;
			}
			List<DownloadRequest> requests = new ArrayList<DownloadRequest>();
			AutoUpgradeSettings settings = AutoUpgradeSettings.getInstance(context);
			for (Object o : UpdateManager.getInstance(context).getUpdates()) {
				MyAppBean bean = (MyAppBean) o;
				if (settings.isExcluded(bean.packageName) || bean.downloadUrl == null) {
					continue;
				}
				DownloadRequest r = new DownloadRequest(bean.packageName, bean.newVersionCode);
				r.versionName = bean.newVersionName;
				r.url = bean.downloadUrl;
				r.title = bean.appName;
				r.displayName = bean.appName;
				r.iconUrl = bean.iconUrl;
				requests.add(r);
			}
			if (!requests.isEmpty()) {
				DownloadManager.getInstance().startTasks(context, requests, 0, false, null);
			}
		}
	}
}
