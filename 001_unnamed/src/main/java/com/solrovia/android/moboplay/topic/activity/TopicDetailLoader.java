package com.solrovia.android.moboplay.topic.activity;

import android.widget.AbsListView;

import com.solrovia.android.moboplay.bean.AppBean;
import com.solrovia.android.moboplay.common.list.AppListAdapter;
import com.solrovia.android.moboplay.http.HttpClient;
import com.solrovia.android.moboplay.topic.model.TopicInfo;

import org.json.JSONObject;

/**
 * A topic's page: {"topic": {...}, "items": [apps], "total": n}, twenty apps a page; the next
 * page is read at the list's end, and the reading position goes to the scroll header.
 */
final class TopicDetailLoader extends TopicLoader {

	private static final int PAGE_SIZE = 20;

	private final TopicDetailListActivity activity;
	private String url;
	private int page = 0;
	private boolean loading;
	private boolean hasMore = true;
	private boolean released;

	TopicDetailLoader(TopicDetailListActivity activity, TopicDetailListActivity container) {
		this.activity = activity;
	}

	@Override
	void initialize() {
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int first, int visible, int total) {
				if (activity.scrollHeader != null) {
					activity.scrollHeader.onListScroll(first, visible, total);
				}
				if (total > 0 && first + visible >= total && page > 0) {
					loadPage(page + 1);
				}
			}
		});
	}

	@Override
	void load(String url) {
		this.url = url;
		page = 0;
		hasMore = true;
		if (activity.adapter != null && listView.getAdapter() == null) {
			listView.setAdapter(activity.adapter);
		}
		loadPage(1);
	}

	private void loadPage(final int number) {
		if (loading || !hasMore || url == null || released) {
			return;
		}
		loading = true;
		HttpClient.get(AppListAdapter.pageUrl(url, number, PAGE_SIZE), new HttpClient.Callback() {
			@Override
			public void onSuccess(String response) {
				if (released) {
					return;
				}
				loading = false;
				try {
					JSONObject o = new JSONObject(response);
					TopicInfo topic = o.has("topic") ? TopicInfo.fromJson(o.getJSONObject("topic")) : new TopicInfo();
					java.util.List<AppBean> apps = AppBean.parseList(o.optJSONArray("items"));
					if (number == 1) {
						activity.adapter.clear();
					}
					activity.adapter.addAll(apps);
					hasMore = apps.size() >= PAGE_SIZE;
					page = number;
					topic.count = o.optInt("total", activity.adapter.getCount());
					if (activity.scrollHeader != null) {
						activity.scrollHeader.setTopic(topic.id, topic.count);
					}
					if (number == 1 && loadListener != null) {
						loadListener.onLoaded(topic);
					}
				} catch (Exception e) {
					onFailure(e);
				}
			}

			@Override
			public void onFailure(Exception error) {
				if (released) {
					return;
				}
				loading = false;
				if (number == 1 && loadListener != null) {
					loadListener.onFailed();
				}
			}
		});
	}

	@Override
	void release() {
		released = true;
		if (activity.adapter != null) {
			activity.adapter.release();
		}
	}
}
