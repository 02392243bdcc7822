package com.solrovia.android.moboplay.manage.preuninstall.recycle;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.elraria.nmarket.R;
import com.solrovia.android.moboplay.manage.preuninstall.recycle.manager.RecycleManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The kept packages with a check box each; a tap on a row checks or unchecks it.
 */
class RecycleAdapter extends BaseAdapter {

	/**
	 * Hears the number of selected rows of all rows.
	 */
	interface OnSelectionChangeListener {
		void onSelectionChanged(int selected, int total);
	}

	private final Context context;
	private final List items = new ArrayList();
	private final Set selection = new HashSet();
	private OnSelectionChangeListener listener;

	RecycleAdapter(Context context) {
		this.context = context;
	}

	List getItems() {
		return items;
	}

	Set getSelection() {
		return selection;
	}

	int getSelectedCount() {
		return selection.size();
	}

	void setOnSelectionChangeListener(OnSelectionChangeListener listener) {
		this.listener = listener;
	}

	boolean isAllSelected() {
		return !items.isEmpty() && selection.size() == items.size();
	}

	void selectAll(boolean all) {
		selection.clear();
		if (all) {
			selection.addAll(items);
		}
		notifyDataSetChanged();
	}

	@Override
	public void notifyDataSetChanged() {
		selection.retainAll(items);
		super.notifyDataSetChanged();
		if (listener != null) {
			listener.onSelectionChanged(selection.size(), items.size());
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
		View view = convertView != null ? convertView : View.inflate(context, R.layout.preuninstall_recycle_item, null);
		final RecycleManager.Item item = (RecycleManager.Item) items.get(position);
		ImageView icon = (ImageView) view.findViewById(R.id.recycle_item_icon);
		PackageInfo info = context.getPackageManager().getPackageArchiveInfo(item.file.getAbsolutePath(), 0);
		if (info != null) {
			info.applicationInfo.sourceDir = item.file.getAbsolutePath();
			info.applicationInfo.publicSourceDir = item.file.getAbsolutePath();
			icon.setImageDrawable(info.applicationInfo.loadIcon(context.getPackageManager()));
		} else {
			icon.setImageResource(R.drawable.trashicon);
		}
		((TextView) view.findViewById(R.id.recycle_item_name)).setText(item.label);
		String size = Formatter.formatFileSize(context, item.size);
		((TextView) view.findViewById(R.id.recycle_item_info)).setText(item.versionName == null ? size : item.versionName
				+ "  " + size);
		CheckBox check = (CheckBox) view.findViewById(R.id.recycle_item_check);
		check.setChecked(selection.contains(item));
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!selection.remove(item)) {
					selection.add(item);
				}
				notifyDataSetChanged();
			}
		});
		return view;
	}
}
