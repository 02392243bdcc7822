package com.solrovia.android.moboplay.event;

import android.os.Build;

/**
 * The device's make, model and system version.
 */
public final class DeviceInfo {

	public String manufacturer;
	public String model;
	public String firmware;
	public int sdkVersion;

	public static DeviceInfo get() {
		DeviceInfo info = new DeviceInfo();
		info.manufacturer = Build.MANUFACTURER;
		info.model = Build.MODEL;
		info.firmware = Build.VERSION.RELEASE;
		info.sdkVersion = Build.VERSION.SDK_INT;
		return info;
	}
}
