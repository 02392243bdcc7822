package com.solrovia.android.moboplay.topic.activity;

import android.app.Activity;
import android.content.Context;

import com.solrovia.android.moboplay.activity.TopicListLoader;
import com.solrovia.android.moboplay.widget.pulltorefresh.PullToRefreshListView;

/**
 * The topic list of TopicListActivity.
 */
final class TopicListController extends TopicListLoader {

	TopicListController(Activity activity, Context context, PullToRefreshListView listView, String url) {
		super(activity, context, listView, url);
	}

	void loadData() {
		load();
	}
}
