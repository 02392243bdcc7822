package com.solrovia.android.moboplay.soft.category;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.solrovia.android.moboplay.common.list.PagedAppList;
import com.solrovia.android.moboplay.common.view.LoadingView;
import com.solrovia.android.moboplay.util.net.RequestParams;

/**
 * The apps of a category for the chosen tag ("tagid" added to the category's address), a page
 * of pageSize at a time, under a loading view.
 */
final class CategoryContentManager implements PagedAppList.Listener {
	private final Context context;
	private final String url;
	private final int switchTag;
	private final FrameLayout view;
	private final LoadingView loadingView;
	private final PagedAppList list;
	private String tagId;

	CategoryContentManager(Context context, String url, int pageSize, int switchTag) {
		this.context = context;
		this.url = url;
		this.switchTag = switchTag;
		view = new FrameLayout(context);
		ListView listView = new ListView(context);
		listView.setCacheColorHint(Color.TRANSPARENT);
		view.addView(listView);
		loadingView = new LoadingView(context);
		view.addView(loadingView.getView());
		list = new PagedAppList(context, listView, url, pageSize);
	}

	View getView() {
		return view;
	}

	void setTagId(String tagId) {
		this.tagId = tagId;
	}

	void load() {
		RequestParams params = new RequestParams(url);
		if (tagId != null) {
			params.put("tagid", tagId);
		}
		params.put("switch", switchTag);
		list.setUrl(params.toString());
		loadingView.getView().setVisibility(View.VISIBLE);
		loadingView.showLoading();
		list.load(this);
	}

	@Override
	public void onLoaded(boolean success, int count) {
		if (!success) {
			loadingView.setRetryCallback(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					load();
				}
			});
		} else if (list.getApps().isEmpty()) {
			loadingView.showEmpty();
		} else {
			loadingView.getView().setVisibility(View.GONE);
		}
	}

	void release() {
		list.release();
	}
}
