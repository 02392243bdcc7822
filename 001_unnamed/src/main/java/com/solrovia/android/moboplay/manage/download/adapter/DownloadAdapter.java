package com.solrovia.android.moboplay.manage.download.adapter;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elraria.nmarket.R;
import com.solrovia.android.moboplay.event.EventBus;
import com.solrovia.android.moboplay.event.EventListener;
import com.solrovia.android.moboplay.event.EventType;
import com.solrovia.android.moboplay.image.ImageLoader;
import com.solrovia.android.moboplay.manage.download.DownLoadManageActivity;
import com.solrovia.android.moboplay.util.display.DensityUtil;
import com.solrovia.android.moboplay.util.text.StringUtil;
import com.solrovia.android.moboplay.widget.slideExpandableListView.ActionSlideExpandableListView;
import com.solrovia.moboplay.newdownload.bean.DownloadTask;
import com.solrovia.moboplay.newdownload.manager.DownloadManager;

import java.util.ArrayList;
import java.util.List;

import unnamed.PackageUtils;

/**
 * The download tasks, running ones first: icon, name, progress and state, and a button that
 * pauses, resumes or installs. A tapped row opens its actions (delete). The screen's header is
 * resized whenever the list changes.
 */
public class DownloadAdapter extends BaseAdapter implements EventListener {

	/** Height of one collapsed row, in pixels. */
	public int itemHeight;

	private final DownLoadManageActivity activity;
	private final ActionSlideExpandableListView listView;
	private final List<DownloadTask> tasks = new ArrayList<DownloadTask>();

	public DownloadAdapter(DownLoadManageActivity activity, ActionSlideExpandableListView listView) {
		this.activity = activity;
		this.listView = listView;
		itemHeight = DensityUtil.dip2px(activity, 72.0F);
		listView.setAdapter(this);
		load();
		EventBus.register(EventType.EVENT_TYPE_DOWNLOAD_LIST_CHANGE, this);
		EventBus.register(EventType.EVENT_TYPE_INSTALL, this);
	}

	private void load() {
		tasks.clear();
		List<DownloadTask> finished = new ArrayList<DownloadTask>();
		for (Object o : DownloadManager.getInstance().getAllTasks()) {
			DownloadTask t = (DownloadTask) o;
			if (t.isCompleted()) {
				finished.add(t);
			} else {
				tasks.add(t);
			}
		}
		tasks.addAll(finished);
	}

	/**
	 * The header offset of the list: listOffset while there are tasks, -1 (the fixed empty
	 * height) without.
	 */
	public int getCollapsedCount(int listOffset) {
		return tasks.isEmpty() ? -1 : listOffset;
	}

	/**
	 * Reads the tasks again and has the screen show the list or its empty view.
	 */
	public void refresh() {
		load();
		notifyDataSetChanged();
		if (tasks.isEmpty()) {
			activity.showEmptyView(-1);
		} else {
			activity.showList(0);
		}
	}

	@Override
	public void onEvent(EventType type, Intent data) {
		refresh();
	}

	@Override
	public int getCount() {
		return tasks.size();
	}

	@Override
	public Object getItem(int position) {
		return tasks.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	private int stateText(DownloadTask t) {
		switch (t.state) {
		case DownloadTask.STATE_WAITING:
			return R.string.mobo_state_waiting;
		case DownloadTask.STATE_DOWNLOADING:
		case DownloadTask.STATE_VERIFYING:
			return R.string.mobo_state_pause;
		case DownloadTask.STATE_PAUSED:
			return R.string.mobo_state_resume;
		case DownloadTask.STATE_FAILED:
			return R.string.mobo_state_retry;
		case DownloadTask.STATE_FINISHED:
			return R.string.mobo_state_install;
		default:
			return R.string.mobo_state_download;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView : View.inflate(activity, R.layout.download_manage_item, null);
		final DownloadTask t = tasks.get(position);
		ImageLoader.displayImage((ImageView) view.findViewById(R.id.app_icon), t.iconUrl, R.drawable.default_img);
		((TextView) view.findViewById(R.id.app_name)).setText(t.title != null ? t.title : t.displayName);
		ProgressBar bar = (ProgressBar) view.findViewById(R.id.progressbar);
		bar.setProgress(t.isCompleted() ? 100 : t.progress);
		bar.setVisibility(t.isCompleted() ? View.GONE : View.VISIBLE);
		((TextView) view.findViewById(R.id.app_desc)).setText(t.isCompleted() ? StringUtil.formatSize(t.size)
				: t.progress + "%");
		Button action = (Button) view.findViewById(R.id.app_button);
		action.setText(stateText(t));
		action.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (t.isCompleted()) {
					PackageUtils.installApk(activity, t.getFilePath());
				} else if (t.isRunning()) {
					DownloadManager.getInstance().pauseTask(t);
				} else {
					DownloadManager.getInstance().resumeTask(t);
				}
			}
		});
		view.findViewById(R.id.action_delete).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DownloadManager.getInstance().removeTask(t, true);
			}
		});
		listView.bindRow(view, position);
		return view;
	}

	public void release() {
		EventBus.unregister(EventType.EVENT_TYPE_DOWNLOAD_LIST_CHANGE, this);
		EventBus.unregister(EventType.EVENT_TYPE_INSTALL, this);
	}
}
