package com.solrovia.android.moboplay.search.adapter;

import android.content.Context;

import com.solrovia.android.moboplay.common.list.AppListAdapter;

import java.util.List;

/**
 * The apps a search found.
 */
public class SearchResultAdapter extends AppListAdapter {

	public SearchResultAdapter(Context context, List list) {
		super(context, list);
	}

	public void clear() {
		list.clear();
		notifyDataSetChanged();
	}
}
