package com.solrovia.android.moboplay.memoryoptimize.adapter;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.elraria.nmarket.R;
import com.solrovia.android.moboplay.manage.cacheclean.bean.CleanItem;
import com.solrovia.android.moboplay.manage.cacheclean.util.StartupItemLoader;
import com.solrovia.android.moboplay.memoryoptimize.data.StartupCacheData;
import com.solrovia.android.moboplay.util.jni.RootUtil;
import com.solrovia.android.moboplay.util.ui.ToastUtil;

import java.util.List;

/**
 * The startup items in their groups, each with the server's suggestion and a switch; turning
 * the switch takes root.
 */
public class StartupExpandableAdapter extends BaseExpandableListAdapter {
	private static final int[] GROUP_TITLES = { R.string.startup_group_user, R.string.startup_group_system };

	private Context context;
	private ExpandableListView listView;
	private StartupCacheData data;
	private boolean changed = false;

	public StartupExpandableAdapter(Context context, ExpandableListView listView) {
		this.context = context;
		this.listView = listView;
	}

	public void setData(StartupCacheData data) {
		this.data = data;
	}

	/**
	 * Whether the user turned any item here.
	 */
	public boolean isChanged() {
		return changed;
	}

	private List<CleanItem> group(int groupPosition) {
		return data.getGroups().get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return data == null ? 0 : data.getGroups().size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return group(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return group(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return group(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView : View.inflate(context, R.layout.startup_group, null);
		((TextView) view.findViewById(R.id.startup_group_title)).setText(context.getString(
				GROUP_TITLES[groupPosition], getChildrenCount(groupPosition)));
		return view;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		View view = convertView != null ? convertView : View.inflate(context, R.layout.startup_item, null);
		final CleanItem item = (CleanItem) getChild(groupPosition, childPosition);
		ImageView icon = (ImageView) view.findViewById(R.id.startup_item_icon);
		try {
			icon.setImageDrawable(context.getPackageManager().getApplicationIcon(item.getIdentifier()));
		} catch (PackageManager.NameNotFoundException e) {
			icon.setImageResource(R.drawable.trashicon);
		}
		((TextView) view.findViewById(R.id.startup_item_name)).setText(item.getName());
		TextView suggestion = (TextView) view.findViewById(R.id.startup_item_suggestion);
		switch (item.getSuggestion()) {
		case CleanItem.SUGGESTION_DISABLE:
			suggestion.setText(R.string.startup_suggest_disable);
			break;
		case CleanItem.SUGGESTION_KEEP:
			suggestion.setText(R.string.startup_suggest_keep);
			break;
		default:
			suggestion.setText("");
			break;
		}
		final ToggleButton toggle = (ToggleButton) view.findViewById(R.id.startup_item_toggle);
		toggle.setChecked(item.isEnabled());
		toggle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toggle.setChecked(item.isEnabled());
				if (!RootUtil.isRooted()) {
					ToastUtil.show(context, R.string.startup_no_root);
					return;
				}
				new ToggleTask(item).execute();
			}
		});
		return view;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	public void release() {
		data = null;
		listView = null;
	}

	/**
	 * Turns an item through the root shell, off the main thread.
	 */
	private class ToggleTask extends AsyncTask<Void, Void, Boolean> {
		private final CleanItem item;

		ToggleTask(CleanItem item) {
			this.item = item;
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			try {
				StartupItemLoader.setEnabled(context, item, !item.isEnabled());
				return true;
			} catch (Exception e) {
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean ok) {
			if (ok) {
				changed = true;
			} else if (context != null) {
				ToastUtil.show(context, R.string.startup_no_root);
			}
			notifyDataSetChanged();
		}
	}
}
