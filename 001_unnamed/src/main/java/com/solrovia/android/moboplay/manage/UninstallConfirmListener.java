package com.solrovia.android.moboplay.manage;

import android.app.Dialog;
import android.view.View;

import com.elraria.nmarket.R;
import com.solrovia.android.moboplay.activity.customdialog.DialogBuilder;
import com.solrovia.android.moboplay.event.ServerConfig;
import com.solrovia.android.moboplay.http.HttpClient;
import com.solrovia.android.moboplay.util.ui.ToastUtil;

import java.net.URLEncoder;

/**
 * Sends the uninstall survey (the chosen reasons' bits and the app) to the server; with no
 * reason chosen it asks for one.
 */
final class UninstallConfirmListener implements View.OnClickListener {
	private final SoftInstalledActivity activity;
	private final Dialog dialog;

	UninstallConfirmListener(SoftInstalledActivity activity, Dialog dialog, int[] codes, DialogBuilder builder) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		if (activity.selectedIndex == 0) {
			ToastUtil.show(activity, R.string.uninstalled_comment_choose);
			return;
		}
		String pkg = activity.uninstalledItem != null ? activity.uninstalledItem.getPackageName() : "";
		try {
			pkg = URLEncoder.encode(pkg, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
		}
		HttpClient.get(ServerConfig.statServer + "/uninstall/reason?pkg=" + pkg + "&reasons=" + activity.selectedIndex,
				null);
		ToastUtil.show(activity, R.string.uninstalled_comment_thanks);
		dialog.dismiss();
	}
}
