package com.solrovia.android.moboplay.more;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.elraria.nmarket.R;
import com.solrovia.moboplay.newdownload.setting.AutoUpgradeSettings;

import java.util.List;

/**
 * The rows of the auto-update settings: icon, name and a check box that puts the app in the
 * excluded list or takes it out.
 */
final class AutoUpgradeAdapter extends BaseAdapter {
	private final Context context;
	private final List list;
	private final AutoUpgradedSettingActivity activity;

	AutoUpgradeAdapter(Context context, List list, AutoUpgradedSettingActivity activity) {
		this.context = context;
		this.list = list;
		this.activity = activity;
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
		View view = convertView != null ? convertView : View.inflate(context, R.layout.setting_autoupgraded_item, null);
		final AutoUpgradeItem item = (AutoUpgradeItem) getItem(position);
		ImageView icon = (ImageView) view.findViewById(R.id.icon);
		TextView name = (TextView) view.findViewById(R.id.title);
		final CheckBox box = (CheckBox) view.findViewById(R.id.check);
		if (item.applicationInfo != null) {
			icon.setImageDrawable(item.applicationInfo.loadIcon(context.getPackageManager()));
		}
		name.setText(item.appName);
		box.setChecked(item.selected);
		View.OnClickListener toggle = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				item.selected = !item.selected;
				if (item.selected) {
					AutoUpgradeSettings.getInstance(context).addPackage(item.packageName);
				} else {
					AutoUpgradeSettings.getInstance(context).removePackage(item.packageName);
				}
				box.setChecked(item.selected);
				activity.refreshUpdateButton();
			}
		};
		box.setOnClickListener(toggle);
		view.setOnClickListener(toggle);
		return view;
	}
}
