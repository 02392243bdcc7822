package com.solrovia.moboplay.newdownload.bean;

import java.io.Serializable;

/**
 * What to download: the app (package and version), where from, and how it is shown.
 */
public class DownloadRequest implements Serializable {

	private static final long serialVersionUID = 1L;

	public String packageName;
	public int versionCode;
	public String versionName = "";
	public String url;
	public String title;
	public String displayName;
	public String identifier;
	public String iconUrl;
	public String resId;
	public long size;
	/** 999 marks the program's own update. */
	public int type;
	public long resourceType;
	public int appType;
	public int downloadType;
	public long sourceId;

	public DownloadRequest() {
	}

	public DownloadRequest(String packageName, int versionCode) {
		this.packageName = packageName;
		this.versionCode = versionCode;
		this.identifier = packageName;
	}

	/**
	 * Two requests for the same package and version are the same download.
	 */
	public boolean sameApp(DownloadRequest other) {
		return other != null && packageName != null && packageName.equals(other.packageName)
				&& versionCode == other.versionCode;
	}
}
