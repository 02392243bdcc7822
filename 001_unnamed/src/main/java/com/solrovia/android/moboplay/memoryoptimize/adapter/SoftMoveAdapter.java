package com.solrovia.android.moboplay.memoryoptimize.adapter;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.elraria.nmarket.R;
import com.solrovia.android.moboplay.util.storage.AppMoveUtil;

import java.util.List;

/**
 * The apps on the phone (onSdcard false) or on the card, each with its size and a button that
 * moves it to the other storage.
 */
public class SoftMoveAdapter extends BaseAdapter {
	private Context context;
	private final boolean onSdcard;
	private List<PackageInfo> apps;

	public SoftMoveAdapter(Context context, boolean onSdcard) {
		this.context = context;
		this.onSdcard = onSdcard;
		this.apps = onSdcard ? AppMoveUtil.getAppsOnSdcard(context) : AppMoveUtil.getAppsOnPhone(context);
	}

	@Override
	public int getCount() {
		return apps == null ? 0 : apps.size();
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
		View view = convertView != null ? convertView : View.inflate(context, R.layout.soft_move_item, null);
		final PackageInfo info = apps.get(position);
		((ImageView) view.findViewById(R.id.soft_move_icon)).setImageDrawable(info.applicationInfo.loadIcon(context
				.getPackageManager()));
		((TextView) view.findViewById(R.id.soft_move_name)).setText(AppMoveUtil.getLabel(context, info));
		((TextView) view.findViewById(R.id.soft_move_size)).setText(Formatter.formatFileSize(context,
				AppMoveUtil.getAppSize(info)));
		Button move = (Button) view.findViewById(R.id.soft_move_button);
		move.setText(onSdcard ? R.string.softmove_to_phone : R.string.softmove_to_sdcard);
		move.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppMoveUtil.moveApp(context, info.packageName);
			}
		});
		return view;
	}

	public void release() {
		apps = null;
	}
}
