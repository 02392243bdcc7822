package com.solrovia.android.moboplay.pandaupdate;

import android.content.Context;
import android.content.Intent;

/**
 * Opens the self-update dialog (SoftUpdateDialog) for an update.
 */
public final class UpdateDialog {

	private UpdateDialog() {
	}

	public static void show(Context context, UpdateInfo info) {
		Intent intent = new Intent(context, SoftUpdateDialog.class);
		intent.putExtra("soft_url", info.downloadUrl);
		intent.putExtra("new_version", info.versionName);
		intent.putExtra("updateInfo", info.updateInfo == null ? "" : info.updateInfo);
		intent.putExtra("installAtOnce", info.installAtOnce);
		intent.putExtra("isAboutPageSelfUpdate", info.userTriggered);
		intent.putExtra("versioncode", info.versionCode);
		intent.putExtra("size", info.size);
		intent.putExtra("incrSize", info.incrSize);
		intent.putExtra("forceupdate", info.forceUpdate);
		intent.putExtra("logoUrl", info.logoUrl);
		intent.putExtra("showupdate", info.showType);
		intent.putExtra("focusImageUrl", info.focusImageUrl);
		intent.putExtra("cancelButtonShow", info.cancelText);
		intent.putExtra("confirmButtonShow", info.confirmText);
		if (!(context instanceof android.app.Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
