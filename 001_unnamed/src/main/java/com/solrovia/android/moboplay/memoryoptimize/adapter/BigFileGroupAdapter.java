package com.solrovia.android.moboplay.memoryoptimize.adapter;

import android.content.Context;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.elraria.nmarket.R;
import com.solrovia.android.moboplay.memoryoptimize.bean.BigFileInfo;
import com.solrovia.android.moboplay.memoryoptimize.scan.BigFileScanner;

import java.util.ArrayList;
import java.util.List;

/**
 * The scanner's groups of big files that hold any, each with its count and size; a file row
 * shows whether it is chosen for deletion.
 */
public class BigFileGroupAdapter extends BaseExpandableListAdapter {
	private static final int[] TITLES = { R.string.bigfile_group_video, R.string.bigfile_group_audio,
			R.string.bigfile_group_archive, R.string.bigfile_group_other };

	private Context context;
	private BigFileScanner scanner;

	public BigFileGroupAdapter(Context context, BigFileScanner scanner) {
		this.context = context;
		this.scanner = scanner;
	}

	private List<List> shownGroups() {
		List<List> shown = new ArrayList<List>();
		if (scanner != null) {
			for (Object g : scanner.getGroups()) {
				if (!((List) g).isEmpty()) {
					shown.add((List) g);
				}
			}
		}
		return shown;
	}

	@Override
	public int getGroupCount() {
		return shownGroups().size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		List<List> shown = shownGroups();
		return groupPosition < shown.size() ? shown.get(groupPosition).size() : 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return shownGroups().get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return shownGroups().get(groupPosition).get(childPosition);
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
		View view = convertView != null ? convertView : View.inflate(context, R.layout.bigfile_group, null);
		List group = shownGroups().get(groupPosition);
		long size = 0;
		for (Object o : group) {
			size += ((BigFileInfo) o).size;
		}
		int type = ((BigFileInfo) group.get(0)).type;
		((TextView) view.findViewById(R.id.bigfile_group_title)).setText(context.getString(TITLES[type], group.size()));
		((TextView) view.findViewById(R.id.bigfile_group_size)).setText(Formatter.formatFileSize(context, size));
		return view;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		View view = convertView != null ? convertView : View.inflate(context, R.layout.bigfile_item, null);
		BigFileInfo info = (BigFileInfo) getChild(groupPosition, childPosition);
		((TextView) view.findViewById(R.id.bigfile_name)).setText(info.name);
		((TextView) view.findViewById(R.id.bigfile_size)).setText(Formatter.formatFileSize(context, info.size));
		((TextView) view.findViewById(R.id.bigfile_path)).setText(info.path);
		CheckBox check = (CheckBox) view.findViewById(R.id.bigfile_check);
		check.setVisibility(View.VISIBLE);
		check.setChecked(info.checked);
		return view;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	public void release() {
		scanner = null;
		context = null;
	}
}
