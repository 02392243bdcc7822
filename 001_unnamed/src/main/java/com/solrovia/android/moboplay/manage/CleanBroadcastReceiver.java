/*
 * Reacts to package broadcasts. When a package is removed without being replaced, or when an
 * action ending in the notify clean-remains name arrives with the notify flag set, it clears that
 * package's leftover files and residue record, but only while the KEY_CLEANUNINSTALLRESIDUE
 * preference is on. On package-added it drops the matching pending task from DownloadCleaner
 * whatever the preference says. The static isAllClean deletes the paths of a ResidueFiles and
 * reports whether every deletion succeeded.
 */
package com.solrovia.android.moboplay.manage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;

import com.solrovia.android.moboplay.util.common.FileUtils;
import unnamed.PackageUtils;
import com.solrovia.android.moboplay.util.prefs.PreferenceUtil;
import com.solrovia.android.moboplay.version.AppVersions;
import com.solrovia.moboplay.newdownload.bean.DownloadTask;
import com.solrovia.moboplay.newdownload.cleanup.DownloadCleaner;

import java.io.File;
import java.util.ArrayList;

public class CleanBroadcastReceiver extends BroadcastReceiver {

	private Context context;

	@Override
	public void onReceive(Context context, Intent intent) {

		try {
			String action = intent.getAction();
			// The data string has the form "package:<name>". A broadcast without data makes the
			// substring calls below throw, and the catch at the end absorbs that.
			String absoluteDataPath = intent.getDataString();

			// The preference defaults to true, so residue cleaning runs until the user turns it
			// off.
			if (PreferenceUtil.getBoolean(context,
					"KEY_CLEANUNINSTALLRESIDUE", true)) {
				this.context = context;
				boolean notify = intent.getBooleanExtra("isFromNotify", false);
				// This cuts off the 8-character "package:" prefix, so "package:com.x" becomes
				// "com.x".
				String pkgName = absoluteDataPath.substring("package:"
						.length());
				// EXTRA_REPLACING is true when the removal is part of an update. Residue is kept
				// in that case because the app is about to return.
				if (action.endsWith(Intent.ACTION_PACKAGE_REMOVED)
						&& !intent.getBooleanExtra(Intent.EXTRA_REPLACING,
								false)) {
					ResidueCleaner re = new ResidueCleaner(this.context);
					// The app's own package is never cleaned.
					if (!context.getPackageName().equals(pkgName)) {
						re.cleanResidue(this.context, pkgName, notify);
					}
					// The residue record is cleared even for the app's own package.
					re.clearRecord(pkgName);
				} else if (action.endsWith("com.solrovia.android.moboplay.notify.nduo.cleanremains") && notify) {
					ResidueCleaner re = new ResidueCleaner(this.context);
					re.cleanResidue(this.context, pkgName, notify);
				}
			}
			if (action.endsWith(Intent.ACTION_PACKAGE_ADDED)) {//安装完成后，将该apk的DownloadTask从DownloadCleaner中删除
				String pkgName = absoluteDataPath.substring("package:".length());
				PackageInfo packageInfo = PackageUtils.getInstalledPackageInfo(context, pkgName, 0);
				if (packageInfo != null) {
					// The lookup starts from the installed versionCode. The task is then matched
					// on package name and this recorded version.
					int recordedVersion = AppVersions.getRecordedVersion(pkgName, packageInfo.versionCode);
					DownloadTask pre = new DownloadTask(pkgName, recordedVersion);
					pre = (DownloadTask) DownloadCleaner.getInstance().findTask(pre);
					if (pre != null) {
						DownloadCleaner.getInstance().removeTask(pre);

					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * This is read once, when the class loads.
	 */
	static final String externalStoragePath = Environment
			.getExternalStorageDirectory().getAbsolutePath();

	/**
	 * Returns true for an empty path list and for paths that no longer exist. It stops at the
	 * first failed deletion and returns false, leaving any later paths untouched.
	 */
	public static boolean isAllClean(Context context, ResidueFiles residues) {
		boolean isClean = true;
		ArrayList<String> paths = residues.getPaths();
		for (String path : paths) {
			File f = new File(path);
			if (!f.exists()) {
				continue;
			}
			boolean deleteSetPath = false;
			if (f.isDirectory()) {
				deleteSetPath = FileUtils.deleteDir(path);
			} else {
				deleteSetPath = FileUtils.deleteFile(path);
			}
			if (!deleteSetPath) {
				isClean = false;
				break;
			}
		}
		return isClean;
	}

}
