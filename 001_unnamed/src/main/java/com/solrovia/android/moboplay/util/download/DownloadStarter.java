package com.solrovia.android.moboplay.util.download;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.Intent.ShortcutIconResource;

import com.elraria.nmarket.R;
import com.solrovia.android.moboplay.bean.AppBean;
import com.solrovia.android.moboplay.http.HttpClient;
import com.solrovia.android.moboplay.main.MainActivity;
import com.solrovia.android.moboplay.util.ui.ToastUtil;
import com.solrovia.moboplay.newdownload.bean.DownloadTask;
import com.solrovia.moboplay.newdownload.manager.DownloadManager;
import com.solrovia.moboplay.newdownload.util.TaskFactory;
import com.solrovia.newmarket.api.RequestBuilder;

import org.json.JSONObject;

/**
 * Starts downloads from outside the store screens (desktop plug-ins, lists) and makes the game
 * shortcut on the desktop.
 */
public final class DownloadStarter {

	/** Set by the main screen on the first start after an install or update. */
	private static boolean enabled = false;

	private DownloadStarter() {
	}

	public static void setEnabled(boolean value) {
		enabled = value;
	}

	public static boolean isEnabled() {
		return enabled;
	}

	/**
	 * Queues the app's download and tells the user.
	 */
	public static DownloadTask startDownload(Context context, AppBean app) {
		DownloadTask task = new DownloadTask(TaskFactory.createRequest(app));
		DownloadManager.getInstance().addTask(task, true);
		ToastUtil.show(context, R.string.common_downloadtip);
		return task;
	}

	/**
	 * Looks the package up on the server (its detail answer) and downloads that version.
	 */
	public static void startDownload(final Context context, final String packageName, final String iconName,
			final int versionCode) {
		HttpClient.get(RequestBuilder.buildUrlByIdentifier(packageName), new HttpClient.Callback() {
			@Override
			public void onSuccess(String response) {
				try {
					AppBean app = AppBean.fromJson(new JSONObject(response));
					if (app.identifier == null) {
						app.identifier = packageName;
					}
					if (app.versionCode == 0) {
						app.versionCode = versionCode;
					}
					if (app.iconUrl == null) {
						app.iconUrl = iconName;
					}
					startDownload(context, app);
				} catch (Exception e) {
					ToastUtil.show(context, R.string.cant_connect);
				}
			}

			@Override
			public void onFailure(Exception error) {
				ToastUtil.show(context, R.string.cant_connect);
			}
		});
	}

	/**
	 * Puts a desktop shortcut that opens the main screen on its game tab.
	 */
	public static void createGameShortcut(Activity activity) {
		Intent launch = new Intent(activity, MainActivity.class);
		launch.setAction(Intent.ACTION_MAIN);
		launch.putExtra("isFromOutSideDesktop", true);
		Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, activity.getString(R.string.create_game_shortcut_name));
		shortcut.putExtra("duplicate", false);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launch);
		shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
				ShortcutIconResource.fromContext(activity, R.drawable.mobo_game_shortcut));
		activity.sendBroadcast(shortcut);
		ToastUtil.show(activity, R.string.create_game_shortcut_done);
	}
}
