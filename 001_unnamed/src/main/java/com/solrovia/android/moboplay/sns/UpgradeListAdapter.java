package com.solrovia.android.moboplay.sns;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elraria.nmarket.R;
import com.solrovia.android.moboplay.bean.AppBean;
import com.solrovia.android.moboplay.bean.MyAppBean;
import com.solrovia.android.moboplay.common.list.AppListAdapter;
import com.solrovia.android.moboplay.download.DownloadStatusHelper;
import com.solrovia.android.moboplay.event.EventBus;
import com.solrovia.android.moboplay.event.EventType;
import com.solrovia.android.moboplay.ignore.IgnoreManager;
import com.solrovia.android.moboplay.image.ImageLoader;
import com.solrovia.android.moboplay.update.UpdateManager;
import com.solrovia.android.moboplay.util.text.StringUtil;
import com.solrovia.android.moboplay.widget.pulltorefresh.PullToRefreshListView;
import com.solrovia.moboplay.newdownload.bean.DownloadTask;
import com.solrovia.moboplay.newdownload.manager.DownloadManager;
import com.solrovia.moboplay.newdownload.util.TaskFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * The updates: icon, name, old and new version, size (the patch size struck through when a
 * patch is smaller), change log, the state button and the ignore button.
 */
final class UpgradeListAdapter extends BaseAdapter {
	private final SoftUpgradedActivity activity;
	private final Handler refreshHandler;
	private final PullToRefreshListView listView;
	private final boolean fromNotification;
	private final List<MyAppBean> apps = new ArrayList<MyAppBean>();

	UpgradeListAdapter(SoftUpgradedActivity activity, Handler refreshHandler, PullToRefreshListView listView,
			boolean fromNotification) {
		this.activity = activity;
		this.refreshHandler = refreshHandler;
		this.listView = listView;
		this.fromNotification = fromNotification;
		listView.setAdapter(this);
	}

	List getApps() {
		return apps;
	}

	/**
	 * Reads the updates found by the last check (with the stored pack type in their addresses).
	 */
	void loadApps() {
		apps.clear();
		for (Object o : UpdateManager.getInstance(activity).getUpdates()) {
			MyAppBean bean = (MyAppBean) o;
			activity.appendPackType(bean, fromNotification);
			apps.add(bean);
		}
		listView.onLoadingComplete();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return apps.size();
	}

	@Override
	public Object getItem(int position) {
		return apps.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Context context = activity;
		View view = convertView != null ? convertView : View.inflate(context, R.layout.sns_app_update_item, null);
		final MyAppBean bean = apps.get(position);
		final AppBean app = AppBeanConverter.convert(bean);
		ImageView icon = (ImageView) view.findViewById(R.id.app_icon);
		if (bean.applicationInfo != null) {
			icon.setImageDrawable(bean.applicationInfo.loadIcon(context.getPackageManager()));
		} else {
			ImageLoader.displayImage(icon, bean.iconUrl, R.drawable.default_img);
		}
		((TextView) view.findViewById(R.id.app_name)).setText(bean.appName);
		((TextView) view.findViewById(R.id.app_version)).setText(context.getString(R.string.soft_update_version,
				bean.versionName, bean.newVersionName));
		long size = StringUtil.parseLong(bean.size);
		long patch = StringUtil.parseLong(bean.patchSize);
		((TextView) view.findViewById(R.id.app_size)).setText(patch > 0 && patch < size
				? context.getString(R.string.soft_update_patch_size, StringUtil.formatSize(size), StringUtil.formatSize(patch))
				: StringUtil.formatSize(size));
		TextView log = (TextView) view.findViewById(R.id.app_changelog);
		log.setText(bean.changeLog);
		log.setVisibility(TextUtils.isEmpty(bean.changeLog) ? View.GONE : View.VISIBLE);
		Button state = (Button) view.findViewById(R.id.app_button);
		int status = DownloadStatusHelper.getStatus(context, app);
		DownloadTask task = DownloadManager.getInstance().findTask(TaskFactory.createRequest(app));
		if (status == DownloadStatusHelper.STATUS_DOWNLOADING && task != null) {
			state.setText(task.progress + "%");
		} else {
			state.setText(AppListAdapter.getStateText(status));
		}
		state.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppListAdapter.onStateClick(activity, app);
				refreshHandler.sendEmptyMessage(1);
			}
		});
		view.findViewById(R.id.app_ignore).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IgnoreManager.getInstance(activity).addIgnored(bean.packageName, bean.newVersionCode, 0);
				apps.remove(bean);
				notifyDataSetChanged();
				EventBus.post(EventType.EVENT_TYPE_UPGRADE);
			}
		});
		return view;
	}

	void release() {
		apps.clear();
	}
}
