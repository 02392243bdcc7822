package com.solrovia.android.moboplay.bean;

/**
 * An app named by its package and label.
 */
public class SoftItem {

	private String name;
	private String packageName;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
}
