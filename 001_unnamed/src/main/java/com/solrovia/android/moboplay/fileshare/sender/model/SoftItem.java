package com.solrovia.android.moboplay.fileshare.sender.model;

import android.graphics.drawable.Drawable;

/**
 * An installed app that can be chosen for sending: its name, package, apk path and icon.
 */
public class SoftItem {

	private String name;
	private String packageName;
	private String path;
	private Drawable icon;
	private boolean selected;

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

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public Drawable getIcon() {
		return icon;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}
}
