package com.solrovia.android.moboplay.fileshare.receiver.adapter;

import android.widget.BaseAdapter;

import com.solrovia.android.moboplay.fileshare.receiver.model.ReceivedItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Received files that can be chosen for deleting.
 */
public abstract class ReceivedAdapter extends BaseAdapter {

	protected final List<ReceivedItem> items;

	protected ReceivedAdapter(List<ReceivedItem> items) {
		this.items = items == null ? new ArrayList<ReceivedItem>() : items;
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

	public ReceivedItem getReceivedItem(int position) {
		return items.get(position);
	}

	public void toggleSelection(int position) {
		if (position >= 0 && position < items.size()) {
			ReceivedItem item = items.get(position);
			item.setSelected(!item.isSelected());
		}
	}

	public void clearSelection() {
		for (ReceivedItem item : items) {
			item.setSelected(false);
		}
		notifyDataSetChanged();
	}

	public int getSelectedCount() {
		int count = 0;
		for (ReceivedItem item : items) {
			if (item.isSelected()) {
				count++;
			}
		}
		return count;
	}

	public List<ReceivedItem> getSelectedItems() {
		List<ReceivedItem> selected = new ArrayList<ReceivedItem>();
		for (ReceivedItem item : items) {
			if (item.isSelected()) {
				selected.add(item);
			}
		}
		return selected;
	}

	public void removeItems(List<ReceivedItem> removed) {
		items.removeAll(removed);
		notifyDataSetChanged();
	}
}
