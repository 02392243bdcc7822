package com.solrovia.android.moboplay.common.list;

import android.content.Context;
import android.widget.AbsListView;
import android.widget.ListView;

import com.solrovia.android.moboplay.bean.AppBean;
import com.solrovia.android.moboplay.cache.CacheManager;
import com.solrovia.android.moboplay.http.HttpClient;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A list view of apps read page by page from a server list address: the answer is
 * {"items": [...], "hasMore": true|false} (without hasMore, a full page means more). The next
 * page is read when the list is scrolled to its end. The first page's answer is kept in the
 * CacheManager and shown at once the next time, until the fresh answer comes.
 */
public class PagedAppList implements AbsListView.OnScrollListener {

	/**
	 * Told when a page came (success with the number of its apps) or failed.
	 */
	public interface Listener {
		void onLoaded(boolean success, int count);
	}

	private final ListView listView;
	private final List apps;
	private final AppListAdapter adapter;
	private final int pageSize;
	private String url;
	private int page = 0;
	private boolean loading = false;
	private boolean hasMore = true;
	private boolean released = false;
	private int generation = 0;
	private Listener listener;

	public PagedAppList(Context context, ListView listView, String url, int pageSize) {
		this(listView, url, pageSize, new ArrayList(), null);
	}

	/**
	 * adapter shows apps; when null a plain AppListAdapter over apps is made.
	 */
	public PagedAppList(ListView listView, String url, int pageSize, List apps, AppListAdapter adapter) {
		this.listView = listView;
		this.url = url;
		this.pageSize = pageSize;
		this.apps = apps;
		this.adapter = adapter != null ? adapter : new AppListAdapter(listView.getContext(), apps);
		if (listView != null) {
			listView.setAdapter(this.adapter);
			listView.setOnScrollListener(this);
		}
	}

	public AppListAdapter getAdapter() {
		return adapter;
	}

	public List getApps() {
		return apps;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setListener(Listener listener) {
		this.listener = listener;
	}

	public boolean hasMore() {
		return hasMore;
	}

	/**
	 * Reads the first page again, in place of what is shown.
	 */
	public void load(Listener l) {
		if (l != null) {
			listener = l;
		}
		generation++;
		page = 0;
		hasMore = true;
		loading = false;
		apps.clear();
		if (url != null) {
			String cached = CacheManager.getInstance(listView.getContext()).get(AppListAdapter.pageUrl(url, 1, pageSize));
			if (cached != null) {
				apps.addAll(AppBean.parseItems(cached));
			}
		}
		adapter.notifyDataSetChanged();
		loadMore();
	}

	public void loadMore() {
		if (loading || !hasMore || released || url == null) {
			return;
		}
		loading = true;
		final int requested = page + 1;
		final int gen = generation;
		final String pageUrl = AppListAdapter.pageUrl(url, requested, pageSize);
		HttpClient.get(pageUrl, new HttpClient.Callback() {
			@Override
			public void onSuccess(String response) {
				if (released || gen != generation) {
					return;
				}
				loading = false;
				List<AppBean> items;
				try {
					JSONObject o = new JSONObject(response);
					items = AppBean.parseList(o.optJSONArray("items"));
					hasMore = o.has("hasMore") ? o.optBoolean("hasMore") : items.size() >= pageSize;
				} catch (Exception e) {
					onFailure(e);
					return;
				}
				page = requested;
				if (requested == 1) {
					apps.clear();
					CacheManager.getInstance(listView.getContext()).put(pageUrl, response);
				}
				apps.addAll(items);
				adapter.notifyDataSetChanged();
				if (listener != null) {
					listener.onLoaded(true, items.size());
				}
			}

			@Override
			public void onFailure(Exception error) {
				if (released || gen != generation) {
					return;
				}
				loading = false;
				if (listener != null) {
					listener.onLoaded(false, 0);
				}
			}
		});
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount && page > 0) {
			loadMore();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	public void release() {
		if (released) {
			return;
		}
		released = true;
		adapter.release();
	}
}
