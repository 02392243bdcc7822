package com.solrovia.android.moboplay.bean;

import android.content.pm.ApplicationInfo;

import java.io.Serializable;

/**
 * An installed app with an update: the installed version and the new one.
 */
public class MyAppBean implements Serializable {

	private static final long serialVersionUID = 1L;

	public String appId;
	public String appName;
	public String packageName;
	public String versionName;
	public int versionCode;
	public String newVersionName;
	public int newVersionCode;
	public String changeLog;
	/** The download address; url is the same address with its request parameters. */
	public String downloadUrl;
	public String url;
	/** Bytes, as text. */
	public String size;
	public String patchSize;
	public String updateTime;
	public String iconUrl;
	public transient ApplicationInfo applicationInfo;

	/**
	 * Takes the changed url as the download address.
	 */
	public void refresh() {
		downloadUrl = url;
	}
}
