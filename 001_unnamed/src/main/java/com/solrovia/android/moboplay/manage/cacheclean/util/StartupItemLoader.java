package com.solrovia.android.moboplay.manage.cacheclean.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.solrovia.android.moboplay.manage.cacheclean.bean.CleanItem;
import com.solrovia.android.moboplay.memoryoptimize.data.StartupCacheData;
import com.solrovia.android.moboplay.util.jni.RootException;
import com.solrovia.android.moboplay.util.jni.RootUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Finds the apps that start with the phone (receivers of BOOT_COMPLETED), and turns their start
 * on or off, which takes root.
 */
public final class StartupItemLoader {

	private StartupItemLoader() {
	}

	public static StartupCacheData load(Context context) {
		StartupCacheData data = new StartupCacheData();
		PackageManager pm = context.getPackageManager();
		List<ResolveInfo> receivers = pm.queryBroadcastReceivers(new Intent(Intent.ACTION_BOOT_COMPLETED),
				PackageManager.GET_DISABLED_COMPONENTS);
		// Per package: its receivers, and whether any of them may start it.
		Map<String, List<String>> components = new LinkedHashMap<String, List<String>>();
		Map<String, Boolean> enabled = new HashMap<String, Boolean>();
		Map<String, ApplicationInfo> apps = new HashMap<String, ApplicationInfo>();
		for (ResolveInfo r : receivers) {
			String pkg = r.activityInfo.packageName;
			if (pkg.equals(context.getPackageName())) {
				continue;
			}
			ComponentName component = new ComponentName(pkg, r.activityInfo.name);
			int setting = pm.getComponentEnabledSetting(component);
			boolean on = setting == PackageManager.COMPONENT_ENABLED_STATE_ENABLED
					|| (setting == PackageManager.COMPONENT_ENABLED_STATE_DEFAULT && r.activityInfo.enabled);
			if (!components.containsKey(pkg)) {
				components.put(pkg, new ArrayList<String>());
				enabled.put(pkg, false);
				apps.put(pkg, r.activityInfo.applicationInfo);
			}
			components.get(pkg).add(component.flattenToString());
			enabled.put(pkg, enabled.get(pkg) || on);
		}
		for (Map.Entry<String, List<String>> e : components.entrySet()) {
			ApplicationInfo app = apps.get(e.getKey());
			CleanItem item = new CleanItem(e.getKey(), String.valueOf(app.loadLabel(pm)),
					(app.flags & ApplicationInfo.FLAG_SYSTEM) != 0, enabled.get(e.getKey()));
			item.getComponents().addAll(e.getValue());
			if (item.isSystem()) {
				data.getSecondGroupItems().add(item);
			} else {
				data.getFirstGroupItems().add(item);
			}
		}
		return data;
	}

	/**
	 * Lets the app start with the phone, or stops it, through the root shell; blocks.
	 */
	public static void setEnabled(Context context, CleanItem item, boolean enabled) throws RootException {
		for (String component : item.getComponents()) {
			RootUtil.execRootCommand(context, "pm " + (enabled ? "enable " : "disable ") + shellQuote(component));
		}
		item.setEnabled(enabled);
	}

	private static String shellQuote(String s) {
		return "'" + s.replace("'", "'\\''") + "'";
	}
}
