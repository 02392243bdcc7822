package com.solrovia.android.moboplay.pandaupdate;

/**
 * The last answer of the self-update check.
 */
public final class UpdateStore {

	private static UpdateInfo updateInfo;

	private UpdateStore() {
	}

	/** Null until a check succeeded. */
	public static synchronized UpdateInfo getUpdateInfo() {
		return updateInfo;
	}

	static synchronized void setUpdateInfo(UpdateInfo info) {
		updateInfo = info;
	}
}
