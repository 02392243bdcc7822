package com.solrovia.android.moboplay.manage;

import android.graphics.drawable.Drawable;

/**
 * An installed app as the installed-apps screen lists it.
 */
final class AppEntry {
	String packageName;
	String name;
	String versionName;
	Drawable icon;
	/** Bytes of its apk. */
	long size;
	long installTime;
	boolean system;
}
