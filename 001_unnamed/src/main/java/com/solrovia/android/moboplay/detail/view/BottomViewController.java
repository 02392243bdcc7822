package com.solrovia.android.moboplay.detail.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.elraria.nmarket.R;
import com.solrovia.android.moboplay.bean.AppBean;
import com.solrovia.android.moboplay.common.list.AppListAdapter;
import com.solrovia.android.moboplay.detail.bean.AppDetail;
import com.solrovia.android.moboplay.detail.model.DetailModel;
import com.solrovia.android.moboplay.download.DownloadStatusHelper;
import com.solrovia.android.moboplay.event.EventBus;
import com.solrovia.android.moboplay.event.EventListener;
import com.solrovia.android.moboplay.event.EventType;
import com.solrovia.android.moboplay.util.prefs.PreferenceUtil;
import com.solrovia.moboplay.newdownload.bean.DownloadTask;
import com.solrovia.moboplay.newdownload.manager.DownloadManager;
import com.solrovia.moboplay.newdownload.util.TaskFactory;

/**
 * The detail page's bottom bar: the state button (download, pause, install, open ...) with the
 * download progress, and the like button.
 */
public class BottomViewController implements EventListener {

	private Activity activity;
	private DetailModel model;
	private View view;
	private Button stateButton;
	private ImageView likeButton;

	public BottomViewController(Activity activity, DetailModel model, View view) {
		this.activity = activity;
		this.model = model;
		this.view = view;
		stateButton = (Button) view.findViewById(R.id.button_state);
		likeButton = (ImageView) view.findViewById(R.id.image_likeOrCancel);
	}

	private String likeKey(AppDetail detail) {
		return "KEY_LIKE_" + detail.packageName;
	}

	public void bindData() {
		final AppDetail detail = model.getDetail();
		if (detail == null) {
			return;
		}
		final AppBean app = detail.toAppBean();
		stateButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppListAdapter.onStateClick(activity, app);
				refresh();
			}
		});
		if (likeButton != null) {
			likeButton.setSelected(PreferenceUtil.getBoolean(activity, likeKey(detail), false));
			likeButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					boolean like = !likeButton.isSelected();
					likeButton.setSelected(like);
					PreferenceUtil.putBoolean(activity, likeKey(detail), like);
					Intent data = new Intent();
					data.putExtra("packageName", detail.packageName);
					EventBus.post(like ? EventType.EVENT_TYPE_LIKE : EventType.EVENT_TYPE_UNLIKE, data);
				}
			});
		}
		EventBus.register(EventType.EVENT_TYPE_DOWNLOAD_LIST_CHANGE, this);
		EventBus.register(EventType.EVENT_TYPE_INSTALL, this);
		EventBus.register(EventType.EVENT_TYPE_UNINSTALL, this);
		refresh();
		model.startAutoDownloadIfNeeded(activity);
		model.notifyReady();
	}

	void refresh() {
		AppDetail detail = model == null ? null : model.getDetail();
		if (detail == null) {
			return;
		}
		AppBean app = detail.toAppBean();
		int status = DownloadStatusHelper.getStatus(activity, app);
		DownloadTask task = DownloadManager.getInstance().findTask(TaskFactory.createRequest(app));
		if (status == DownloadStatusHelper.STATUS_DOWNLOADING && task != null) {
			stateButton.setText(task.progress + "%");
		} else {
			stateButton.setText(AppListAdapter.getStateText(status));
		}
	}

	@Override
	public void onEvent(EventType type, Intent data) {
		refresh();
	}

	public void release() {
		EventBus.unregister(EventType.EVENT_TYPE_DOWNLOAD_LIST_CHANGE, this);
		EventBus.unregister(EventType.EVENT_TYPE_INSTALL, this);
		EventBus.unregister(EventType.EVENT_TYPE_UNINSTALL, this);
		activity = null;
		model = null;
	}
}
