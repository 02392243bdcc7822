package com.solrovia.android.moboplay.guid;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.elraria.nmarket.R;
import com.solrovia.android.moboplay.bean.AppBean;
import com.solrovia.android.moboplay.download.DownloadStatusHelper;
import com.solrovia.android.moboplay.image.ImageLoader;
import com.solrovia.android.moboplay.util.text.StringUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The recommended apps, all chosen at first; a tap on a row takes it out or back in. Apps
 * already installed in their version cannot be chosen.
 */
class OneKeyAppAdapter extends BaseAdapter {
	private final List apps;
	private final Context context;
	private final OneKeyListener listener;
	private final Set<AppBean> unchecked = new HashSet<AppBean>();

	OneKeyAppAdapter(List apps, Context context, OneKeyListener listener) {
		this.apps = apps;
		this.context = context;
		this.listener = listener;
	}

	private boolean isInstalled(AppBean app) {
		return DownloadStatusHelper.getStatus(context, app) == DownloadStatusHelper.STATUS_OPEN;
	}

	/**
	 * The chosen apps that are not installed yet.
	 */
	List getSelectedApps() {
		List selected = new ArrayList();
		for (Object o : apps) {
			AppBean app = (AppBean) o;
			if (!unchecked.contains(app) && !isInstalled(app)) {
				selected.add(app);
			}
		}
		return selected;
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
		View view = convertView != null ? convertView : View.inflate(context, R.layout.onekey_app_item, null);
		final AppBean app = (AppBean) apps.get(position);
		ImageLoader.displayImage((ImageView) view.findViewById(R.id.onekey_app_icon), app.iconUrl, R.drawable.default_img);
		((TextView) view.findViewById(R.id.onekey_app_name)).setText(app.name);
		((TextView) view.findViewById(R.id.onekey_app_size)).setText(StringUtil.formatSize(app.size));
		CheckBox check = (CheckBox) view.findViewById(R.id.onekey_app_check);
		final boolean installed = isInstalled(app);
		check.setEnabled(!installed);
		check.setChecked(!installed && !unchecked.contains(app));
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (installed) {
					return;
				}
				if (!unchecked.remove(app)) {
					unchecked.add(app);
				}
				notifyDataSetChanged();
				if (listener != null) {
					listener.onSelectionChanged(getSelectedApps().size());
				}
			}
		});
		return view;
	}
}
