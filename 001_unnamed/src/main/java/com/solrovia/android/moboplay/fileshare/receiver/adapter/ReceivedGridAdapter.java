package com.solrovia.android.moboplay.fileshare.receiver.adapter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.elraria.nmarket.R;
import com.solrovia.android.moboplay.fileshare.receiver.model.ReceivedItem;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersGridView;
import com.tonicartos.widget.stickygridheaders.StickyGridHeadersSimpleAdapter;

import java.util.List;

/**
 * The received apps in a grid, under one header for each sender and time (the items' groupId).
 */
public class ReceivedGridAdapter extends ReceivedAdapter implements StickyGridHeadersSimpleAdapter {

	private final Context context;

	public ReceivedGridAdapter(Context context, StickyGridHeadersGridView grid, List<ReceivedItem> items) {
		super(items);
		this.context = context;
		grid.setAdapter(this);
	}

	@Override
	public long getHeaderId(int position) {
		return items.get(position).getGroupId();
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = View.inflate(context, R.layout.fileshare_received_header, null);
		}
		ReceivedItem item = items.get(position);
		((TextView) view.findViewById(R.id.headerTextView)).setText(context.getString(R.string.fileshare_from,
				item.getSenderName(), item.getReceivedTime()));
		return view;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = View.inflate(context, R.layout.fileshare_soft_item, null);
		}
		ReceivedItem item = items.get(position);
		ImageView icon = (ImageView) view.findViewById(R.id.softIcon);
		PackageManager pm = context.getPackageManager();
		PackageInfo info = item.getPath() == null ? null : pm.getPackageArchiveInfo(item.getPath(), 0);
		if (info != null && info.applicationInfo != null) {
			ApplicationInfo ai = info.applicationInfo;
			ai.sourceDir = item.getPath();
			ai.publicSourceDir = item.getPath();
			icon.setImageDrawable(ai.loadIcon(pm));
		} else {
			icon.setImageResource(R.drawable.icon_default);
		}
		((TextView) view.findViewById(R.id.softName)).setText(item.getName());
		CheckBox check = (CheckBox) view.findViewById(R.id.softCheck);
		check.setChecked(item.isSelected());
		return view;
	}
}
