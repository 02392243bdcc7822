package com.solrovia.android.moboplay.search.adapter;

import android.app.Activity;
import android.widget.ListView;

import com.solrovia.android.moboplay.common.list.AppListAdapter;

import java.util.List;

/**
 * The guessed apps shown when a search finds nothing.
 */
public class GuessWordAdapter extends AppListAdapter {

	public GuessWordAdapter(Activity activity, ListView listView, List list) {
		super(activity, list);
		listView.setAdapter(this);
	}
}
