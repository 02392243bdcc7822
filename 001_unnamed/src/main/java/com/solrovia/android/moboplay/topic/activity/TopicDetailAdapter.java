package com.solrovia.android.moboplay.topic.activity;

import java.util.ArrayList;
import java.util.List;

import com.solrovia.android.moboplay.common.list.AppListAdapter;

/**
 * The apps of a topic. Its rows take no taps until the topic is loaded (setEnabled).
 */
final class TopicDetailAdapter extends AppListAdapter {
	/** The number of apps the topic list said it holds. */
	final int expectedCount;
	private boolean enabled = true;

	TopicDetailAdapter(TopicDetailListActivity activity, int count) {
		super(activity, new ArrayList());
		expectedCount = count;
	}

	void setEnabled(boolean enabled) {
		this.enabled = enabled;
		notifyDataSetChanged();
	}

	@Override
	public boolean areAllItemsEnabled() {
		return enabled;
	}

	@Override
	public boolean isEnabled(int position) {
		return enabled;
	}

	void clear() {
		list.clear();
		notifyDataSetChanged();
	}

	void addAll(List apps) {
		list.addAll(apps);
		notifyDataSetChanged();
	}
}
