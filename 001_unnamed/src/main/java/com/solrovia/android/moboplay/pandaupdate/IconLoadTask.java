package com.solrovia.android.moboplay.pandaupdate;

import com.solrovia.android.moboplay.util.device.NetUtil;

/**
 * Network facts for the self-update dialog.
 */
final class IconLoadTask {

	private IconLoadTask() {
	}

	/**
	 * Whether the device is on Wi-Fi, where the dialog offers the download without a size warning.
	 */
	static boolean isWifiConnected() {
		return NetUtil.getNetType() == NetUtil.NET_TYPE_WIFI;
	}
}
