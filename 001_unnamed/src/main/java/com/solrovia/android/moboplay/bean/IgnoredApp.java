package com.solrovia.android.moboplay.bean;

/**
 * An app whose update the user ignores: type 0 ignores the update of versionCode, type 1 every
 * update.
 */
public class IgnoredApp {

	private final String packageName;
	private final int versionCode;
	private final int type;

	public IgnoredApp(String packageName, int versionCode, int type) {
		this.packageName = packageName;
		this.versionCode = versionCode;
		this.type = type;
	}

	public String getPackageName() {
		return packageName;
	}

	/** The version whose update is ignored. */
	public int getVersionCode() {
		return versionCode;
	}

	public int getType() {
		return type;
	}
}
