package com.solrovia.android.moboplay.memoryoptimize.adapter;

import android.content.Context;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elraria.nmarket.R;
import com.solrovia.android.moboplay.memoryoptimize.bean.BigFileInfo;

import java.util.List;

/**
 * A plain list of big files: name, size and folder.
 */
public class BigFileAdapter extends BaseAdapter {
	protected Context context;
	protected List files;

	public BigFileAdapter(Context context, List files) {
		this.context = context;
		this.files = files;
	}

	@Override
	public int getCount() {
		return files == null ? 0 : files.size();
	}

	@Override
	public Object getItem(int position) {
		return files.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView : View.inflate(context, R.layout.bigfile_item, null);
		BigFileInfo info = (BigFileInfo) files.get(position);
		((TextView) view.findViewById(R.id.bigfile_name)).setText(info.name);
		((TextView) view.findViewById(R.id.bigfile_size)).setText(Formatter.formatFileSize(context, info.size));
		((TextView) view.findViewById(R.id.bigfile_path)).setText(info.path);
		view.findViewById(R.id.bigfile_check).setVisibility(View.GONE);
		return view;
	}

	public void release() {
		files = null;
		context = null;
	}
}
