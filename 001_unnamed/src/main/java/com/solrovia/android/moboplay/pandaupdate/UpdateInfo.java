package com.solrovia.android.moboplay.pandaupdate;

import com.solrovia.android.moboplay.core.AppConfig;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * The newest version of the program as the server tells it.
 */
public class UpdateInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	public String versionName = "";
	public int versionCode;
	public String downloadUrl;
	public long size;
	public long incrSize;
	public String updateInfo = "";
	public boolean forceUpdate;
	public boolean installAtOnce;
	public String logoUrl;
	/** 0 plain dialog, 1 dialog with a focus image. */
	public int showType;
	public String focusImageUrl;
	public String cancelText;
	public String confirmText;
	/** Set when the user asked for the check (about screen). */
	public boolean userTriggered;

	/**
	 * Reads the self-update answer: {"versionName", "versionCode", "downloadUrl", "size",
	 * "incrSize", "updateInfo", "forceUpdate", "installAtOnce", "logo", "showType", "focusImage",
	 * "cancelText", "confirmText"}.
	 */
	public static UpdateInfo fromJson(JSONObject o) {
		UpdateInfo u = new UpdateInfo();
		u.versionName = o.optString("versionName", "");
		u.versionCode = o.optInt("versionCode");
		u.downloadUrl = o.optString("downloadUrl", null);
		u.size = o.optLong("size");
		u.incrSize = o.optLong("incrSize");
		u.updateInfo = o.optString("updateInfo", "");
		u.forceUpdate = o.optBoolean("forceUpdate");
		u.installAtOnce = o.optBoolean("installAtOnce");
		u.logoUrl = o.optString("logo", null);
		u.showType = o.optInt("showType");
		u.focusImageUrl = o.optString("focusImage", null);
		u.cancelText = o.optString("cancelText", null);
		u.confirmText = o.optString("confirmText", null);
		return u;
	}

	public boolean hasUpdate() {
		return versionCode > AppConfig.versionCode && downloadUrl != null;
	}
}
