package com.solrovia.android.moboplay.manage.download;

import android.content.Context;

import com.solrovia.android.moboplay.soft.recommend.data.RecommendLoader;
import com.solrovia.android.moboplay.util.thread.AsyncRunner;
import com.solrovia.moboplay.newdownload.manager.DownloadManager;

/**
 * Off the main thread: the saved tasks and the recommendation cards are read; then the
 * launching intent's apk link is added and the cards are shown.
 */
final class DownloadInitTask implements Runnable {
	private final DownLoadManageActivity activity;
	private final Context context;

	DownloadInitTask(DownLoadManageActivity activity) {
		this.activity = activity;
		this.context = activity.getApplicationContext();
	}

	@Override
	public void run() {
		DownloadManager.getInstance().init(context);
		RecommendLoader.loadCards();
		AsyncRunner.post(new Runnable() {
			@Override
			public void run() {
				if (activity.isFinishing() || activity.context == null) {
					return;
				}
				activity.handleDownloadIntent();
				activity.refreshRecommend();
			}
		});
	}
}
