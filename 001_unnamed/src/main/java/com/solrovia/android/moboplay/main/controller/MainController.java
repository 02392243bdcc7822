package com.solrovia.android.moboplay.main.controller;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.solrovia.android.moboplay.PandaSpace;
import com.solrovia.android.moboplay.common.UrlHandler;
import com.solrovia.android.moboplay.data.TaskScheduler;
import com.solrovia.android.moboplay.event.GlobalData;
import com.solrovia.android.moboplay.main.MainActivity;
import com.solrovia.android.moboplay.notify.NotifyManager;
import com.solrovia.android.moboplay.pandaupdate.UpdateCheckTask;
import com.solrovia.android.moboplay.pandaupdate.UpdateDialog;
import com.solrovia.android.moboplay.pandaupdate.UpdateInfo;
import com.solrovia.android.moboplay.search.SearchActivity;
import com.solrovia.android.moboplay.util.download.DownloadStarter;
import com.solrovia.android.moboplay.util.prefs.PreferenceUtil;
import com.solrovia.moboplay.newdownload.control.DownloadController;

/**
 * The main screen's work outside its views: the launching intent (act_id, search and url
 * links), the start checks and the exit.
 */
public class MainController {

	/** 15: open the "URL" extra; 16: show the game tab. */
	public int actId = -1;

	private MainActivity activity;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public MainController(MainActivity activity) {
		this.activity = activity;
	}

	public void init(MainActivity activity) {
		this.activity = activity;
		MainStateStore.getInstance(activity);
	}

	public Handler getHandler() {
		return handler;
	}

	/**
	 * Reads act_id; a link with a "q" parameter opens the search screen with it.
	 */
	public void onIntent(Intent intent) {
		if (intent == null) {
			return;
		}
		actId = intent.getIntExtra("act_id", -1);
		Uri data = intent.getData();
		if (data != null && data.getQueryParameter("q") != null) {
			GlobalData.searchUri = data;
			Intent search = new Intent(activity, SearchActivity.class);
			activity.startActivity(search);
		} else if (actId == 15) {
			handleSpecialIntent(intent);
		}
	}

	public void handleSpecialIntent(Intent intent) {
		String url = intent.getStringExtra("URL");
		if (url != null) {
			UrlHandler.handleUrl(activity, url, intent.getBooleanExtra("isFromNotification", false));
		}
	}

	/**
	 * With a network: the update check of the installed apps and of the program itself.
	 */
	public void prepare() {
		TaskScheduler.schedule(activity);
		if (PreferenceUtil.getBoolean(activity, "KEY_SOFT_SELF_NOTIFY", PreferenceUtil.DEFAULT_SOFT_SELF_NOTIFY)) {
			new Thread(new UpdateCheckTask(activity, new UpdateCheckTask.Callback() {
				@Override
				public void onResult(UpdateInfo info) {
					if (info != null && info.hasUpdate() && activity != null && !activity.isFinishing()) {
						UpdateDialog.show(activity, info);
					}
				}

				@Override
				public void onFailed() {
				}
			})).start();
		}
	}

	/**
	 * The first start of this version puts the game shortcut on the desktop.
	 */
	public void onViewReady(MainActivity activity) {
		if (DownloadStarter.isEnabled()) {
			DownloadStarter.setEnabled(false);
			DownloadStarter.createGameShortcut(activity);
		}
	}

	public void onResume(MainActivity activity) {
		PandaSpace.foregroundContext = activity;
		NotifyManager.refresh();
	}

	/**
	 * Leaves the program; the running downloads go on only with keepDownloading.
	 */
	public void handleExit(MainActivity activity, boolean keepDownloading) {
		DownloadController.getInstance(activity).setKeepRunning(keepDownloading);
		PandaSpace.exitActivity(activity);
	}

	public void release() {
		handler.removeCallbacksAndMessages(null);
	}
}
