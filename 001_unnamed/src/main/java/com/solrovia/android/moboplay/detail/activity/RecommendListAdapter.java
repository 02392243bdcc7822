package com.solrovia.android.moboplay.detail.activity;

import android.content.Context;
import android.widget.ListView;

import com.solrovia.android.moboplay.common.list.AppListAdapter;

import java.util.List;

/**
 * The apps handed to MoreRecommendActivity.
 */
final class RecommendListAdapter extends AppListAdapter {
	RecommendListAdapter(MoreRecommendActivity activity, Context context, List list, ListView listView) {
		super(context, list);
	}
}
