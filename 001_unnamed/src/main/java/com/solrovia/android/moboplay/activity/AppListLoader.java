package com.solrovia.android.moboplay.activity;

import android.app.Activity;
import android.widget.ListView;

import com.solrovia.android.moboplay.common.list.PagedAppList;

/**
 * The apps of a list address, twenty a page.
 */
public class AppListLoader {

	private static final int PAGE_SIZE = 20;

	private final PagedAppList list;

	public AppListLoader(Activity activity, ListView listView, String url) {
		list = new PagedAppList(activity, listView, url, PAGE_SIZE);
	}

	public void load(PagedAppList.Listener listener) {
		list.load(listener);
	}

	public int getCount() {
		return list.getApps().size();
	}

	public void dispose() {
		list.release();
	}
}
