package com.solrovia.android.moboplay.fileshare.sender.adapter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.elraria.nmarket.R;
import com.solrovia.android.moboplay.bean.AppInfo;
import com.solrovia.android.moboplay.fileshare.sender.model.SoftItem;
import com.solrovia.android.moboplay.util.common.AppUtils;
import com.solrovia.android.moboplay.util.thread.AsyncRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The installed apps that can be sent, for the grid they are chosen in; loaded off the main thread
 * while the loading layer shows.
 */
public class SoftGridAdapter extends BaseAdapter {

	private final Context context;
	private final FrameLayout loadingLayer;
	private final List<SoftItem> items = new ArrayList<SoftItem>();

	public SoftGridAdapter(Context context, GridView gridView, FrameLayout loadingLayer) {
		this.context = context;
		this.loadingLayer = loadingLayer;
	}

	public void loadData() {
		if (loadingLayer != null) {
			loadingLayer.setVisibility(View.VISIBLE);
		}
		final Context appContext = context.getApplicationContext();
		AsyncRunner.execute(new Runnable() {
			@Override
			public void run() {
				final List<SoftItem> loaded = load(appContext);
				AsyncRunner.post(new Runnable() {
					@Override
					public void run() {
						items.clear();
						items.addAll(loaded);
						if (loadingLayer != null) {
							loadingLayer.setVisibility(View.GONE);
						}
						notifyDataSetChanged();
					}
				});
			}
		});
	}

	private static List<SoftItem> load(Context context) {
		PackageManager pm = context.getPackageManager();
		List<SoftItem> list = new ArrayList<SoftItem>();
		for (AppInfo app : AppUtils.getInstalledApps(context)) {
			ApplicationInfo ai = app.packageInfo == null ? null : app.packageInfo.applicationInfo;
			if (ai == null || ai.sourceDir == null) {
				continue;
			}
			SoftItem item = new SoftItem();
			item.setName(app.appName);
			item.setPackageName(app.packageName);
			item.setPath(ai.sourceDir);
			item.setIcon(ai.loadIcon(pm));
			list.add(item);
		}
		return list;
	}

	public List getItems() {
		return items;
	}

	public int getSelectedCount() {
		int count = 0;
		for (SoftItem item : items) {
			if (item.isSelected()) {
				count++;
			}
		}
		return count;
	}

	public void clearSelection() {
		for (SoftItem item : items) {
			item.setSelected(false);
		}
		notifyDataSetChanged();
	}

	public void toggleSelection(int position) {
		if (position >= 0 && position < items.size()) {
			SoftItem item = items.get(position);
			item.setSelected(!item.isSelected());
		}
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = View.inflate(context, R.layout.fileshare_soft_item, null);
		}
		SoftItem item = items.get(position);
		((ImageView) view.findViewById(R.id.softIcon)).setImageDrawable(item.getIcon());
		((TextView) view.findViewById(R.id.softName)).setText(item.getName());
		((CheckBox) view.findViewById(R.id.softCheck)).setChecked(item.isSelected());
		return view;
	}
}
