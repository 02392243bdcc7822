package com.solrovia.android.moboplay.manage;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elraria.nmarket.R;
import com.solrovia.android.moboplay.util.text.StringUtil;

import java.util.List;

import unnamed.PackageUtils;

/**
 * The system apps; a tap opens the app's system settings page.
 */
final class ExtraPage extends BaseAdapter {
	private final SoftInstalledActivity activity;
	private final ListView view;
	private final List<AppEntry> apps;

	ExtraPage(SoftInstalledActivity activity) {
		this.activity = activity;
		apps = AppEntryLoader.load(activity, true);
		view = new ListView(activity);
		view.setCacheColorHint(Color.TRANSPARENT);
		view.setAdapter(this);
		view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				PackageUtils.openAppSettings(ExtraPage.this.activity, apps.get(position).packageName);
			}
		});
	}

	View getView() {
		return view;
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
		View row = convertView != null ? convertView : View.inflate(activity, R.layout.soft_installed_item, null);
		AppEntry app = apps.get(position);
		((ImageView) row.findViewById(R.id.app_icon)).setImageDrawable(app.icon);
		((TextView) row.findViewById(R.id.app_name)).setText(app.name);
		((TextView) row.findViewById(R.id.app_desc)).setText(app.versionName + "  " + StringUtil.formatSize(app.size));
		row.findViewById(R.id.app_check).setVisibility(View.GONE);
		return row;
	}

	void release() {
		apps.clear();
	}
}
