/*
 * Lists stored push messages and lets the user open, mark read or delete them. onCreate registers
 * for notify-changed events, builds the title and list, loads messages from MessageStore into the
 * shared messages list and cancels the push notification. refreshList runs again on each
 * notify-changed event and on handled message 1. Each run recopies the store, refreshes the
 * adapter and toggles the loading/empty view and the delete-all button. The intent extras
 * isFromNotification and op decide where back navigation leads.
 */
package com.solrovia.android.moboplay.notify;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.solrovia.android.moboplay.PandaSpace;
import com.solrovia.android.moboplay.activity.base.NdAnalyticsActivity;
import com.solrovia.android.moboplay.common.EventLogger;
import com.solrovia.android.moboplay.common.UrlHandler;
import com.solrovia.android.moboplay.common.title.TitleBar;
import com.solrovia.android.moboplay.common.view.LoadingView;
import com.solrovia.android.moboplay.event.EventBus;
import com.solrovia.android.moboplay.event.EventListener;
import com.solrovia.android.moboplay.event.EventType;
import com.solrovia.android.moboplay.widget.WaitingView;
import com.solrovia.android.moboplay.widget.pulltorefresh.PullToRefreshListView;
import com.elraria.nmarket.R;

import java.util.ArrayList;
import java.util.List;

public class MessageListActivity extends NdAnalyticsActivity implements
		EventListener {
	MessageAdapter adapter;
	PullToRefreshListView listView;
	/**
	 * Backing list for the adapter; refreshList clears and refills this same instance rather than
	 * replacing it, so the adapter keeps its reference.
	 */
	List messages = new ArrayList();
	Context activity;
	private RelativeLayout titleBar;
	private FrameLayout container;
	private LoadingView loadingView;
	private boolean fromNotification;
	private int op;

	/**
	 * 取消Notification的信息
	 */
	final void cancelPushNotification() {
		NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancel(R.string.app_notify_push);
	}

	/**
	 * 设置消息已读
	 * 
	 * @param msg
	 */
	void markAsRead(MessageBean msg) {
		if (null != msg) {
			// Only unread messages (readState 0) are changed, logged and sent to NotifyManager, so
			// repeated taps report once.
			if (msg.readState == 0) {
				msg.readState = 1;
				EventLogger.logEventWithLabel(activity, 2008990,
						msg.id + "");
				NotifyManager.getInstance().markRead(this, msg.id);
			}
		}
	}

	/**
	 * 打开url
	 * 
	 * @param url
	 */
	void openUrl(String url) {
		if (!TextUtils.isEmpty(url)) {
			UrlHandler.handleUrl(activity, url, false);
		}
	}

	/**
	 * 设置标题
	 */
	private void setupTitle() {
		TitleBar.init(this, R.string.message_title,
				new TitleBackListener(this));
	}

	final void goBack() {
		// Opened from a notification, op 4 just finishes and any other op (3 included) goes to the
		// main screen via PandaSpace.finishToMain; otherwise the activity just finishes.
		if (fromNotification) {
			if (op == 3) {
				PandaSpace.finishToMain(this);
			} else if (op == 4) {
				finish();
			} else {
				PandaSpace.finishToMain(this);
			}
		} else {
			finish();
		}

	}

	/**
	 * 根据消息数量设置删除按钮
	 */
	private void updateDeleteButton() {
		Button deleteButton = (Button) findViewById(R.id.right_btn);
		if (deleteButton != null) {
			// The button reflects the store's count, not the in-memory list, and is hidden and
			// disabled when the store is empty.
			if (MessageStore.getInstance(this).getCount() > 0) {
				deleteButton.setEnabled(true);
				deleteButton.setVisibility(View.VISIBLE);
				deleteButton.setText(getString(R.string.msg_delete_all));
				deleteButton
						.setOnClickListener(new DeleteAllClickListener(this));
			} else {
				deleteButton.setEnabled(false);
				deleteButton.setVisibility(View.GONE);
			}
		}
	}

	private void initViews() {
		try {
			// Wrapped in a try because the extras may be unreadable; on failure the defaults false
			// and -1 remain and goBack just finishes.
			fromNotification = getIntent().getBooleanExtra(
					"isFromNotification", false);
			op = getIntent().getIntExtra("op", -1);
		} catch (Exception e) {
			e.printStackTrace();
		}

		setupTitle();
		titleBar = (RelativeLayout) findViewById(R.id.new_common_title);

		container = (FrameLayout) findViewById(R.id.framelayout);
		listView = (PullToRefreshListView) findViewById(R.id.scroll_tab_1);
		adapter = new MessageAdapter(this, this);
		// Pull-to-refresh is turned off; the list only changes through refreshList.
		listView.setPullEnable(false);
		listView.setAdapter(adapter);
		listView.setListener(new ListLoadListener(this));
		loadingView = new LoadingView(this);
		container.addView(loadingView.getView());
		refreshList();
	}

	private void refreshList() {
		View view = loadingView.getView();
		// A fixed id lets the container lookup tell whether the loading view is still attached;
		// updateEmptyState removes it when there are messages, so a later refresh adds it back.
		view.setId(2004318071);
		if (container.findViewById(loadingView.getView().getId()) == null) {
			container.addView(view);
		}
		loadingView.showLoading();
		List list = MessageStore.getInstance(this).getMessages();
		messages.clear();
		// A null result from the store leaves the list empty, which then shows the empty-state
		// text.
		if (list != null) {
			messages.addAll(list);
		}
		updateEmptyState();
		updateDeleteButton();
	}

	/**
	 * 消息列表为空状态显示
	 */
	private void updateEmptyState() {
		if (messages != null) {
			adapter.notifyDataSetChanged();
			listView.onLoadingComplete();
			// With one or more messages the loading view is removed entirely; with zero it stays
			// and switches to the empty message.
			if (messages.size() > 0) {
				container.removeView(loadingView.getView());
			} else {
				loadingView.showEmpty(getString(R.string.message_no_data),
						null);
			}
		}
	}

	@Override
	protected void handleMessage(int msg) {
		switch (msg) {
		case 1:
			refreshList();
			break;
		}
	}

	@Override
	public void onBackPressed() {
		if (WaitingView.isShow()) {
			WaitingView.cancelProgress();
			finish();
		} else {
			goBack();
			super.onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		setContentView(R.layout.message_list);
		// Registered before initViews, so an event arriving during setup already triggers
		// refreshList; onDestroy unregisters the same type.
		EventBus.register(EventType.EVENT_TYPE_NOTIFY_CHANGED, this);
		initViews();
		cancelPushNotification();
	}

	@Override
	protected void onDestroy() {
		EventBus.unregister(EventType.EVENT_TYPE_NOTIFY_CHANGED, this);
		super.onDestroy();
	}

	@Override
	public void onEvent(EventType type, Intent data) {
		if (type == EventType.EVENT_TYPE_NOTIFY_CHANGED) {
			refreshList();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-applies the title bar colour on every resume.
		if (titleBar != null) {
			titleBar.setBackgroundColor(getResources().getColor(
					R.color.common_title_bg));
		}
	}
}
