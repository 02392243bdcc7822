/*
 * Dialog-sized activity that lists recommended apps for one-tap download. onCreate sizes the
 * window and reads a OneKeyData extra for the title and app list. It then binds views, registers
 * for app-change and install events, and fills the list through a OneKeyAppAdapter. The download
 * button sends the adapter's selected apps to TopicDownloader and closes, while the close button
 * just closes. App-change and install events redraw the list. Those two events are unregistered
 * both in closeDialog and in onDestroy.
 */
package com.solrovia.android.moboplay.guid;

import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.Toast;

import com.solrovia.android.moboplay.PandaSpace;
import com.solrovia.android.moboplay.activity.base.NdAnalyticsActivity;
import com.solrovia.android.moboplay.common.EventLogger;
import com.solrovia.android.moboplay.event.EventBus;
import com.solrovia.android.moboplay.event.EventListener;
import com.solrovia.android.moboplay.event.EventType;
import com.solrovia.android.moboplay.manager.ActivityManagerUtil;
import com.solrovia.android.moboplay.topic.download.TopicDownloader;
import com.solrovia.android.moboplay.util.text.StringUtil;
import com.solrovia.android.moboplay.widget.ProgressButton;
import com.elraria.nmarket.R;

import java.util.List;

/**
 * 弹窗推荐应用列表页面
 * 
 */
public class GuidOneKeyActivity extends NdAnalyticsActivity implements
		View.OnClickListener, EventListener {

	String title = "";// 标题内容
	private List appList;// 推荐应用列表
	private ListView listView;
	private OneKeyAppAdapter adapter;
	private boolean isDownloading = false;
	ProgressButton downloadButton;
	private View closeButton;
	/**
	 * Handed to the adapter when the list is populated.
	 */
	public OneKeyListener listener = new OneKeyDownloadListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.onekey_install_apps);
		setupWindow();
		readIntentData();
		bindViews();
		setListeners();
		populateList();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Also drops the guide-show event type and repeats the unregistering already done by
		// closeDialog.
		EventBus
				.unregister(EventType.EVENT_TYPE_APPSTORE_GUID_SHOW);
		unregisterEvents();
		ActivityManagerUtil.release();
	}

	// 设置窗口大小、位置
	private void setupWindow() {
		// Height loses a quarter and width a thirteenth, using integer division. For example, 1280
		// x 720 gives a height of 1280 - 320 = 960 and a width of 720 - 55 = 665.
		WindowManager.LayoutParams lp = getWindow().getAttributes();
		Display display = getWindowManager().getDefaultDisplay();
		lp.height = display.getHeight() - display.getHeight() / 4;
		lp.width = display.getWidth() - display.getWidth() / 13;
		lp.gravity = Gravity.CENTER;
		getWindow().setAttributes(lp);
	}

	// 获取上一个Activity传递过来的数据
	@SuppressWarnings({ "unchecked" })
	private void readIntentData() {
		EventLogger.logEvent(this, 2009600);
		// Precondition: the starting intent carries a OneKeyData under the "OneKeyData" key.
		OneKeyData data = (OneKeyData) getIntent().getSerializableExtra(
				"OneKeyData");
		title = data.title;
		appList = data.apps;
	}

	private void bindViews() {
		downloadButton = (ProgressButton) findViewById(R.id.btn_onekey_download);
		listView = (ListView) findViewById(R.id.onekey_list_app);
		closeButton = findViewById(R.id.btn_close);
	}

	private void setListeners() {
		downloadButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
		registerEvents();
	}

	private void registerEvents() {
		EventBus.register(
				EventType.EVENT_TYPE_APP_CHANGE,
				this);
		EventBus.register(
				EventType.EVENT_TYPE_INSTALL,
				this);
	}

	private void populateList() {
		// With a null list the button text and adapter stay unset. Any exception while formatting
		// or building the adapter is printed and the screen still shows.
		if (appList != null)
			try {
				// The button text is formatted with the app count and the title.
				downloadButton.setText(StringUtil.format(getResources()
						.getString(R.string.one_key_app_info), appList.size(),
						title));
				adapter = new OneKeyAppAdapter(appList, this
						.getApplicationContext(), listener);
				listView.setAdapter(adapter);
			} catch (Exception e) {
				e.printStackTrace();
			}
	}

	/**
	 * Unregisters events before finishing so no event reaches the closing activity.
	 */
	private void closeDialog() {
		unregisterEvents();
		finish();
	}

	public void unregisterEvents() {
		EventBus.unregister(
				EventType.EVENT_TYPE_APP_CHANGE,
				this);
		EventBus.unregister(
				EventType.EVENT_TYPE_INSTALL,
				this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_close: {
			closeDialog();
		}
			break;
		case R.id.btn_onekey_download: {
			EventLogger.logEvent(this, 2009602);
			startDownload();
		}
			break;
		}
	}

	/**
	 * An empty selection only shows a toast. Otherwise the button is made unclickable, the apps
	 * are downloaded on the foreground context and the dialog closes. isDownloading is reset at
	 * the end of both paths, so it is true only during that synchronous call.
	 */
	private void startDownload() {
		if (adapter != null) {
			List model = adapter.getSelectedApps();
			if (model.size() > 0) {
				Toast.makeText(this.getApplicationContext(),
						R.string.one_key_downloading, Toast.LENGTH_SHORT)
						.show();
				isDownloading = true;
				downloadButton.setClickable(false);
				new TopicDownloader().download(
						PandaSpace.foregroundContext, model);
				closeDialog();
			} else {
				Toast.makeText(this, R.string.pull_window_noselect, Toast.LENGTH_SHORT).show();
			}
			isDownloading = false;
		}
	}

	@Override
	public void onEvent(EventType type, Intent intent) {
		if (type == EventType.EVENT_TYPE_APP_CHANGE
				|| type == EventType.EVENT_TYPE_INSTALL) {
			if (adapter != null)
				adapter.notifyDataSetChanged();
		}
	}

	/**
	 * A null event goes straight to the superclass. While isDownloading is set, every key is
	 * consumed. The back key is logged before the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event == null)
			return super.onKeyDown(keyCode, event);
		if (null != adapter && null != adapter.getSelectedApps()) {
			if (isDownloading) {
				return true;
			} else if (keyCode == KeyEvent.KEYCODE_BACK) {
				EventLogger.logEvent(this, 2009601);
			}
			return super.onKeyDown(keyCode, event);
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
}
