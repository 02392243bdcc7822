package com.solrovia.android.moboplay.fileshare.install;

import com.solrovia.android.moboplay.PandaSpace;
import com.solrovia.android.moboplay.util.prefs.PreferenceUtil;

/**
 * Remembers how a package was handed on (source and way), under "fileshare_install_" and the
 * package name.
 */
public final class PackageInstaller {

	private PackageInstaller() {
	}

	public static void record(int source, String packageName, int way) {
		if (packageName == null || PandaSpace.appContext == null) {
			return;
		}
		PreferenceUtil.putString(PandaSpace.appContext, "fileshare_install_" + packageName, source + ":" + way);
	}
}
