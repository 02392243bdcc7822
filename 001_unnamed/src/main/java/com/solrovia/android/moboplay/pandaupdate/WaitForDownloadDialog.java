package com.solrovia.android.moboplay.pandaupdate;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elraria.nmarket.R;
import com.solrovia.android.moboplay.activity.base.NdAnalyticsActivity;
import com.solrovia.android.moboplay.event.EventBus;
import com.solrovia.android.moboplay.event.EventListener;
import com.solrovia.android.moboplay.event.EventType;
import com.solrovia.moboplay.newdownload.bean.DownloadTask;
import com.solrovia.moboplay.newdownload.manager.DownloadManager;

import unnamed.PackageUtils;

/**
 * The required self-update: downloads it while showing the progress and installs it when done.
 * It cannot be left with Back.
 */
public class WaitForDownloadDialog extends NdAnalyticsActivity implements EventListener {

	private ProgressBar progressBar;
	private TextView progressText;
	private DownloadTask task;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wait_for_download_dialog);
		progressBar = (ProgressBar) findViewById(R.id.progressbar);
		progressText = (TextView) findViewById(R.id.progress_text);
		Intent intent = getIntent();
		task = new DownloadTask(getPackageName(), intent.getIntExtra("versioncode", 0));
		task.url = intent.getStringExtra("URL");
		task.versionName = intent.getStringExtra("new_version");
		task.title = getString(R.string.app_name);
		task.type = 999;
		DownloadTask old = DownloadManager.getInstance().findTask(task);
		if (old != null && (old.isRunning() || old.isDownloaded())) {
			task = old;
		} else {
			DownloadManager.getInstance().addTask(task, true);
		}
		EventBus.register(EventType.EVENT_TYPE_DOWNLOAD_LIST_CHANGE, this);
		showProgress();
	}

	private void showProgress() {
		progressBar.setProgress(task.progress);
		progressText.setText(task.progress + "%");
		if (task.isCompleted()) {
			PackageUtils.installApk(this, task.getFilePath());
			finish();
		}
	}

	@Override
	public void onEvent(EventType type, Intent data) {
		showProgress();
	}

	@Override
	public void onBackPressed() {
	}

	@Override
	protected void onDestroy() {
		EventBus.unregister(EventType.EVENT_TYPE_DOWNLOAD_LIST_CHANGE, this);
		super.onDestroy();
	}
}
