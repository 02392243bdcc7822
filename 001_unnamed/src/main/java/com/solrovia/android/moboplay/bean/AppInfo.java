package com.solrovia.android.moboplay.bean;

import android.content.pm.PackageInfo;

/**
 * An installed app, and the update the server offers for it, if any.
 */
public class AppInfo {

	public String packageName;
	public String appName;
	public String versionName;
	public int versionCode;
	public PackageInfo packageInfo;

	/** Whether the server offers a newer version; the fields below describe it. */
	public boolean hasUpdate;
	public String appId;
	public String downloadUrl;
	public String iconUrl;
	public String changeLog;
	/** Bytes of the whole APK. */
	public String size;
	/** Bytes of the patch from the installed version, empty or "0" without one. */
	public String patchSize;
	public String updateTime;
	/** Whether the user chose to ignore the update. */
	public boolean ignored;
}
