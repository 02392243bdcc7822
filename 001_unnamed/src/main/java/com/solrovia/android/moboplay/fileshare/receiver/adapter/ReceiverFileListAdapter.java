package com.solrovia.android.moboplay.fileshare.receiver.adapter;

import android.content.Context;

import com.solrovia.android.moboplay.fileshare.sender.adapter.FileInfoListAdapter;

import java.util.List;

/**
 * The files of a receiving session, shown as the sending end shows its own.
 */
public class ReceiverFileListAdapter extends FileInfoListAdapter {

	public ReceiverFileListAdapter(Context context, List items) {
		super(context, items);
	}

	public List getItems() {
		return items;
	}

	public void refresh() {
		notifyDataSetChanged();
	}
}
