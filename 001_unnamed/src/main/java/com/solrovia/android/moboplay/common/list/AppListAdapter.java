package com.solrovia.android.moboplay.common.list;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elraria.nmarket.R;
import com.solrovia.android.moboplay.bean.AppBean;
import com.solrovia.android.moboplay.detail.activity.DetailActivity;
import com.solrovia.android.moboplay.download.DownloadStatusHelper;
import com.solrovia.android.moboplay.event.EventBus;
import com.solrovia.android.moboplay.event.EventListener;
import com.solrovia.android.moboplay.event.EventType;
import com.solrovia.android.moboplay.image.ImageLoader;
import com.solrovia.android.moboplay.util.download.DownloadStarter;
import com.solrovia.android.moboplay.util.net.RequestParams;
import com.solrovia.android.moboplay.util.text.StringUtil;
import com.solrovia.moboplay.newdownload.bean.DownloadTask;
import com.solrovia.moboplay.newdownload.manager.DownloadManager;
import com.solrovia.moboplay.newdownload.util.TaskFactory;
import com.solrovia.newmarket.api.RequestBuilder;

import java.util.ArrayList;
import java.util.List;

import unnamed.PackageUtils;

/**
 * Rows of apps (icon, name, size and summary, one state button) for the moboplay list screens.
 * A row opens the app's detail page; the button downloads, pauses, resumes, installs or opens
 * the app. Rows follow download, install and uninstall events until {@link #release()}.
 */
public class AppListAdapter extends BaseAdapter implements EventListener {

	protected final Context context;
	protected final List list;

	public AppListAdapter(Context context, List list) {
		this.context = context;
		this.list = list != null ? list : new ArrayList();
		EventBus.register(EventType.EVENT_TYPE_DOWNLOAD_LIST_CHANGE, this);
		EventBus.register(EventType.EVENT_TYPE_INSTALL, this);
		EventBus.register(EventType.EVENT_TYPE_UNINSTALL, this);
	}

	/**
	 * The url with its page number and page size.
	 */
	public static String pageUrl(String url, int page, int size) {
		RequestParams params = new RequestParams(url);
		params.put("page", page);
		params.put("size", size);
		return params.toString();
	}

	/**
	 * Where an app's detail page is read.
	 */
	public static String detailUrl(AppBean app) {
		if (!TextUtils.isEmpty(app.detailUrl)) {
			return app.detailUrl;
		}
		if (!TextUtils.isEmpty(app.resId)) {
			return RequestBuilder.buildUrlByResId(app.resId);
		}
		return RequestBuilder.buildUrlByIdentifier(app.identifier);
	}

	public static void openDetail(Context context, AppBean app) {
		Intent intent = new Intent(context, DetailActivity.class);
		intent.putExtra("URL", detailUrl(app));
		if (!(context instanceof android.app.Activity)) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	/**
	 * Carries out the action the app's state button shows.
	 */
	public static void onStateClick(Context context, AppBean app) {
		int status = DownloadStatusHelper.getStatus(context, app);
		DownloadTask task = DownloadManager.getInstance().findTask(TaskFactory.createRequest(app));
		switch (status) {
		case DownloadStatusHelper.STATUS_OPEN:
			PackageUtils.launchApp(context, app.identifier);
			break;
		case DownloadStatusHelper.STATUS_INSTALL:
			PackageUtils.installApk(context, task.getFilePath());
			break;
		case DownloadStatusHelper.STATUS_DOWNLOADING:
		case DownloadStatusHelper.STATUS_WAITING:
		case DownloadStatusHelper.STATUS_VERIFYING:
			DownloadManager.getInstance().pauseTask(task);
			break;
		case DownloadStatusHelper.STATUS_PAUSED:
		case DownloadStatusHelper.STATUS_FAILED:
			DownloadManager.getInstance().resumeTask(task);
			break;
		default:
			DownloadStarter.startDownload(context, app);
			break;
		}
	}

	/**
	 * The string of the button for an app state.
	 */
	public static int getStateText(int status) {
		switch (status) {
		case DownloadStatusHelper.STATUS_OPEN:
			return R.string.mobo_state_open;
		case DownloadStatusHelper.STATUS_UPDATE:
			return R.string.mobo_state_update;
		case DownloadStatusHelper.STATUS_DOWNLOADING:
		case DownloadStatusHelper.STATUS_VERIFYING:
			return R.string.mobo_state_pause;
		case DownloadStatusHelper.STATUS_WAITING:
			return R.string.mobo_state_waiting;
		case DownloadStatusHelper.STATUS_PAUSED:
			return R.string.mobo_state_resume;
		case DownloadStatusHelper.STATUS_FAILED:
			return R.string.mobo_state_retry;
		case DownloadStatusHelper.STATUS_INSTALL:
			return R.string.mobo_state_install;
		default:
			return R.string.mobo_state_download;
		}
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = View.inflate(context, R.layout.mobo_app_list_item, null);
		}
		Object item = getItem(position);
		if (item instanceof AppBean) {
			bind(view, (AppBean) item);
		}
		return view;
	}

	protected void bind(View view, final AppBean app) {
		ImageView icon = (ImageView) view.findViewById(R.id.app_icon);
		TextView name = (TextView) view.findViewById(R.id.app_name);
		TextView desc = (TextView) view.findViewById(R.id.app_desc);
		Button button = (Button) view.findViewById(R.id.app_button);
		ImageLoader.displayImage(icon, app.iconUrl, R.drawable.default_img);
		name.setText(app.name);
		String size = app.size > 0 ? StringUtil.formatSize(app.size) : "";
		desc.setText(TextUtils.isEmpty(app.summary) ? size : size + "  " + app.summary);
		int status = DownloadStatusHelper.getStatus(context, app);
		DownloadTask task = DownloadManager.getInstance().findTask(TaskFactory.createRequest(app));
		if (status == DownloadStatusHelper.STATUS_DOWNLOADING && task != null) {
			button.setText(task.progress + "%");
		} else {
			button.setText(getStateText(status));
		}
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onStateClick(context, app);
				notifyDataSetChanged();
			}
		});
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openDetail(context, app);
			}
		});
	}

	@Override
	public void onEvent(EventType type, Intent data) {
		notifyDataSetChanged();
	}

	public void release() {
		EventBus.unregister(EventType.EVENT_TYPE_DOWNLOAD_LIST_CHANGE, this);
		EventBus.unregister(EventType.EVENT_TYPE_INSTALL, this);
		EventBus.unregister(EventType.EVENT_TYPE_UNINSTALL, this);
	}
}
