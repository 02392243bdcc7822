package com.solrovia.android.moboplay.topic.activity;

import com.solrovia.android.moboplay.basescroll.ScrollListView;
import com.solrovia.android.moboplay.topic.model.TopicInfo;

/**
 * Reads a topic page into a list.
 */
abstract class TopicLoader {

	interface LoadListener {
		void onLoaded(TopicInfo topic);

		void onFailed();
	}

	protected ScrollListView listView;
	protected LoadListener loadListener;

	void bindListView(ScrollListView listView) {
		this.listView = listView;
	}

	void setLoadListener(LoadListener listener) {
		loadListener = listener;
	}

	abstract void initialize();

	abstract void load(String url);

	abstract void release();
}
