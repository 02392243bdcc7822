package com.solrovia.android.moboplay.memoryoptimize.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elraria.nmarket.R;
import com.solrovia.android.moboplay.memoryoptimize.adapter.BigFileAdapter;

import java.util.List;

/**
 * The files being deleted, the first one marked as in hand.
 */
class CleaningAdapter extends BigFileAdapter {
	private final DeviceCleanerActivity activity;

	CleaningAdapter(DeviceCleanerActivity activity, Context context, List files) {
		super(context, files);
		this.activity = activity;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		TextView path = (TextView) view.findViewById(R.id.bigfile_path);
		if (position == 0) {
			path.setText(R.string.bigfile_deleting);
		}
		return view;
	}
}
