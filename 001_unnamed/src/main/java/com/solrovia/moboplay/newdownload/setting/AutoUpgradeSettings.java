package com.solrovia.moboplay.newdownload.setting;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The packages that are not to be updated automatically (on Wi-Fi), kept as one comma-separated
 * preference.
 */
public final class AutoUpgradeSettings {

	private static final String KEY = "NO_AUTO_UPGRADE_PACKAGES";

	private static AutoUpgradeSettings instance;

	private final SharedPreferences prefs;

	private AutoUpgradeSettings(Context context) {
		prefs = context.getApplicationContext().getSharedPreferences("auto_upgrade", Context.MODE_PRIVATE);
	}

	public static synchronized AutoUpgradeSettings getInstance(Context context) {
		if (instance == null) {
			instance = new AutoUpgradeSettings(context);
		}
		return instance;
	}

	private Set<String> read() {
		Set<String> set = new LinkedHashSet<String>();
		String value = prefs.getString(KEY, "");
		for (String p : value.split(",")) {
			if (p.length() > 0) {
				set.add(p);
			}
		}
		return set;
	}

	private void write(Set<String> set) {
		StringBuilder sb = new StringBuilder();
		for (String p : set) {
			if (sb.length() > 0) {
				sb.append(',');
			}
			sb.append(p);
		}
		prefs.edit().putString(KEY, sb.toString()).commit();
	}

	/**
	 * The excluded packages, comma-separated.
	 */
	public String getPackages() {
		return prefs.getString(KEY, "");
	}

	public int getPackageCount() {
		return read().size();
	}

	public boolean isExcluded(String packageName) {
		return read().contains(packageName);
	}

	public void addPackage(String packageName) {
		Set<String> set = read();
		set.add(packageName);
		write(set);
	}

	public void removePackage(String packageName) {
		Set<String> set = read();
		if (set.remove(packageName)) {
			write(set);
		}
	}
}
