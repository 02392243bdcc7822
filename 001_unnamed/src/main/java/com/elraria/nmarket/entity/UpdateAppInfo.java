/*
 * Extends the app record with local install facts and update flags. getState folds the move flags
 * into one code, and equality rests on packageName alone.
 */
package com.elraria.nmarket.entity;

public class UpdateAppInfo extends AppBaseInfo {

	private static final long serialVersionUID = -6913541245690910573L;
	public boolean isIgnored;
	public boolean isUpdate = false;
	public boolean isDeployed = false;
	public boolean isInSdcard;
	public boolean isSystemApp;
	public boolean isSystemAppUpdated;
	public boolean isInstalledFormMarket = false;
	public boolean isCanMove;

	public long installTime;
	public String localApkName;
	public String installPath;
	public long localApkSize;
	public String oldVersionName;
	public static final int STATE_INSDCARD_CANMOVE = 1;
	public static final int STATE_INPHONE_CANMOVE = 2;
	public static final int STATE_CANNOTMOVE = 3;

	public int getState() {
		// Being immovable wins over location: isCanMove false gives 3 even on the SD card, movable
		// with isInSdcard gives 1, and otherwise the result is 2.
		if (!isCanMove) {
			return STATE_CANNOTMOVE;
		} else if (isInSdcard) {
			return STATE_INSDCARD_CANMOVE;
		} else {
			return STATE_INPHONE_CANMOVE;
		}
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof UpdateAppInfo
				&& packageName.equals(((UpdateAppInfo) obj).packageName);
	}

	@Override
	public int hashCode() {
		// A constant keeps the contract with equals, since equal objects always share it; hashed
		// collections then tell entries apart by equals alone.
		return 0;
	}
}
