package com.solrovia.android.moboplay.manage;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elraria.nmarket.R;
import com.solrovia.android.moboplay.event.EventBus;
import com.solrovia.android.moboplay.event.EventListener;
import com.solrovia.android.moboplay.event.EventType;
import com.solrovia.android.moboplay.util.text.StringUtil;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The apps the user installed, sorted by name (sort mode 0), size (1) or install time (2). Each
 * sort mode keeps its own choice of apps (getItems), which the button under the list
 * uninstalls.
 */
final class ManualAppsPage extends BaseAdapter implements EventListener {
	private final SoftInstalledActivity activity;
	private final View view;
	private final ListView listView;
	private final Button uninstallButton;
	private final List<AppEntry> apps = new ArrayList<AppEntry>();
	@SuppressWarnings("unchecked")
	private final LinkedHashMap<String, AppEntry>[] chosen = new LinkedHashMap[] {
			new LinkedHashMap<String, AppEntry>(), new LinkedHashMap<String, AppEntry>(),
			new LinkedHashMap<String, AppEntry>() };
	private int mode = 0;

	ManualAppsPage(SoftInstalledActivity activity) {
		this.activity = activity;
		view = View.inflate(activity, R.layout.soft_installed_page, null);
		listView = (ListView) view.findViewById(R.id.installed_list);
		uninstallButton = (Button) view.findViewById(R.id.uninstall_selected);
		uninstallButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ManualAppsPage.this.activity.uninstallItems(ManualAppsPage.this.activity.getPackageName());
			}
		});
		listView.setAdapter(this);
		EventBus.register(EventType.EVENT_TYPE_INSTALL, this);
		EventBus.register(EventType.EVENT_TYPE_UNINSTALL, this);
		load();
	}

	private void load() {
		apps.clear();
		apps.addAll(AppEntryLoader.load(activity, false));
		sort();
	}

	private void sort() {
		final Collator collator = Collator.getInstance();
		Collections.sort(apps, new Comparator<AppEntry>() {
			@Override
			public int compare(AppEntry a, AppEntry b) {
				switch (mode) {
				case 1:
					return a.size < b.size ? 1 : a.size > b.size ? -1 : 0;
				case 2:
					return a.installTime < b.installTime ? 1 : a.installTime > b.installTime ? -1 : 0;
				default:
					return collator.compare(a.name, b.name);
				}
			}
		});
		refresh(mode);
	}

	View getView() {
		return view;
	}

	void setSortMode(int sortMode) {
		if (mode != sortMode % 3) {
			mode = sortMode % 3;
			sort();
		}
	}

	LinkedHashMap getItems(int page) {
		return chosen[page];
	}

	void clear(int page) {
		chosen[page].clear();
		refresh(page);
	}

	void refresh(int page) {
		uninstallButton.setEnabled(!chosen[mode].isEmpty());
		notifyDataSetChanged();
	}

	@Override
	public void onEvent(EventType type, Intent data) {
		String pkg = data == null ? null : data.getStringExtra("packageName");
		if (type == EventType.EVENT_TYPE_UNINSTALL && pkg != null) {
			activity.handler.obtainMessage(UpdateHandler.MSG_REMOVED, pkg).sendToTarget();
		}
		load();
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
		final AppEntry app = apps.get(position);
		((ImageView) row.findViewById(R.id.app_icon)).setImageDrawable(app.icon);
		((TextView) row.findViewById(R.id.app_name)).setText(app.name);
		((TextView) row.findViewById(R.id.app_desc)).setText(app.versionName + "  " + StringUtil.formatSize(app.size));
		final CheckBox box = (CheckBox) row.findViewById(R.id.app_check);
		box.setChecked(chosen[mode].containsKey(app.packageName));
		box.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (box.isChecked()) {
					chosen[mode].put(app.packageName, app);
					SoftInstalledActivity.itemIcon = app.icon;
				} else {
					chosen[mode].remove(app.packageName);
				}
				refresh(mode);
			}
		});
		return row;
	}

	void release() {
		EventBus.unregister(EventType.EVENT_TYPE_INSTALL, this);
		EventBus.unregister(EventType.EVENT_TYPE_UNINSTALL, this);
	}
}
