package com.solrovia.android.moboplay.manage;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the installed apps of one kind (user or system) for the installed-apps pages.
 */
final class AppEntryLoader {

	private AppEntryLoader() {
	}

	static List<AppEntry> load(Context context, boolean system) {
		PackageManager pm = context.getPackageManager();
		List<AppEntry> list = new ArrayList<AppEntry>();
		for (PackageInfo info : pm.getInstalledPackages(0)) {
			ApplicationInfo app = info.applicationInfo;
			if (app == null) {
				continue;
			}
			boolean isSystem = (app.flags & ApplicationInfo.FLAG_SYSTEM) != 0
					&& (app.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0;
			if (isSystem != system) {
				continue;
			}
			AppEntry e = new AppEntry();
			e.packageName = info.packageName;
			e.name = String.valueOf(app.loadLabel(pm));
			e.versionName = info.versionName == null ? "" : info.versionName;
			e.icon = app.loadIcon(pm);
			e.size = app.sourceDir == null ? 0 : new File(app.sourceDir).length();
			e.installTime = info.firstInstallTime;
			e.system = isSystem;
			list.add(e);
		}
		return list;
	}
}
