package com.solrovia.android.moboplay.sns;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elraria.nmarket.R;
import com.solrovia.android.moboplay.bean.MyAppBean;
import com.solrovia.android.moboplay.event.EventBus;
import com.solrovia.android.moboplay.event.EventType;
import com.solrovia.android.moboplay.ignore.IgnoreManager;
import com.solrovia.android.moboplay.image.ImageLoader;
import com.solrovia.android.moboplay.widget.pulltorefresh.PullToRefreshListView;

import java.util.List;

/**
 * The ignored updates of one tab; a row's button takes the app out of the ignore list.
 */
final class IgnoreAppAdapter extends BaseAdapter {
	private final SoftUpgradedIgnoreActivity activity;
	private final PullToRefreshListView listView;
	private final List list;

	IgnoreAppAdapter(SoftUpgradedIgnoreActivity activity, PullToRefreshListView listView, List list, boolean attach) {
		this.activity = activity;
		this.listView = listView;
		this.list = list;
		if (attach) {
			listView.setAdapter(this);
		}
	}

	void onRefreshDone() {
		listView.onLoadingComplete();
		notifyDataSetChanged();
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
		View view = convertView != null ? convertView : View.inflate(activity, R.layout.update_ignore_item, null);
		final MyAppBean bean = (MyAppBean) list.get(position);
		ImageView icon = (ImageView) view.findViewById(R.id.app_icon);
		if (bean.applicationInfo != null) {
			icon.setImageDrawable(bean.applicationInfo.loadIcon(activity.getPackageManager()));
		} else {
			ImageLoader.displayImage(icon, bean.iconUrl, R.drawable.default_img);
		}
		((TextView) view.findViewById(R.id.app_name)).setText(bean.appName);
		((TextView) view.findViewById(R.id.app_version)).setText(activity.getString(R.string.soft_update_version,
				bean.versionName, bean.newVersionName));
		view.findViewById(R.id.app_unignore).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IgnoreManager.getInstance(activity).removeIgnored(bean.packageName);
				list.remove(bean);
				notifyDataSetChanged();
				EventBus.post(EventType.EVENT_TYPE_UPGRADE);
			}
		});
		return view;
	}
}
