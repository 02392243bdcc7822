package com.solrovia.android.moboplay.fileshare.sender.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.elraria.nmarket.R;
import com.solrovia.android.moboplay.fileshare.model.FileInfo;
import com.solrovia.android.moboplay.fileshare.util.FileHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The files of a transfer, each with its name, size, progress bar and state.
 */
public class FileInfoListAdapter extends BaseAdapter {

	protected final Context context;
	protected final List items;

	public FileInfoListAdapter(Context context, List items) {
		this.context = context;
		this.items = items == null ? new ArrayList() : items;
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

	/**
	 * Marks every file that did not arrive whole as stopped short (-1).
	 */
	public void stopAll() {
		for (int i = 0; i < items.size(); i++) {
			FileInfo info = (FileInfo) items.get(i);
			if (info.getProgress() != 100) {
				info.setProgress(-1);
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			view = View.inflate(context, R.layout.fileshare_file_item, null);
		}
		FileInfo info = (FileInfo) items.get(position);
		((TextView) view.findViewById(R.id.fileName)).setText(info.getName());
		((TextView) view.findViewById(R.id.fileSize)).setText(FileHelper.formatSize(info.getSize()));
		int progress = info.getProgress();
		((ProgressBar) view.findViewById(R.id.fileProgress)).setProgress(progress < 0 ? 0 : progress);
		TextView state = (TextView) view.findViewById(R.id.fileState);
		if (progress == 100) {
			state.setText(R.string.fileshare_file_done);
		} else if (progress == -1) {
			state.setText(R.string.fileshare_file_failed);
		} else {
			state.setText(progress + "%");
		}
		return view;
	}
}
