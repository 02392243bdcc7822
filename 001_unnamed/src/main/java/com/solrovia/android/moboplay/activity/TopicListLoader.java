package com.solrovia.android.moboplay.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elraria.nmarket.R;
import com.solrovia.android.moboplay.common.UrlHandler;
import com.solrovia.android.moboplay.common.list.AppListAdapter;
import com.solrovia.android.moboplay.http.HttpClient;
import com.solrovia.android.moboplay.image.ImageLoader;
import com.solrovia.android.moboplay.topic.activity.TopicDetailListActivity;
import com.solrovia.android.moboplay.topic.model.TopicInfo;
import com.solrovia.android.moboplay.widget.pulltorefresh.PullToRefreshListView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of topics or activity pages ({"items": [topics]}, ten a page): image, title and text
 * per row. A topic (its address has a collid) opens its app list, anything else its page. A
 * pull reads the list again.
 */
public class TopicListLoader extends BaseAdapter implements AdapterView.OnItemClickListener,
		PullToRefreshListView.RefreshListener {

	private static final int PAGE_SIZE = 10;

	protected final Activity activity;
	protected final Context context;
	private final PullToRefreshListView listView;
	private final String url;
	private final List<TopicInfo> topics = new ArrayList<TopicInfo>();
	private int page = 0;
	private boolean loading;
	private boolean hasMore = true;

	public TopicListLoader(Activity activity, Context context, PullToRefreshListView listView, String url) {
		this.activity = activity;
		this.context = context;
		this.listView = listView;
		this.url = url;
		listView.setAdapter(this);
		listView.setOnItemClickListener(this);
		listView.setListener(this);
		listView.setOnScrollListener(new android.widget.AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(android.widget.AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(android.widget.AbsListView view, int first, int visible, int total) {
				if (total > 0 && first + visible >= total && page > 0) {
					loadPage(page + 1);
				}
			}
		});
	}

	public void load() {
		page = 0;
		hasMore = true;
		loadPage(1);
	}

	@Override
	public void onRefresh() {
		load();
	}

	private void loadPage(final int number) {
		if (loading || !hasMore || url == null) {
			return;
		}
		loading = true;
		HttpClient.get(AppListAdapter.pageUrl(url, number, PAGE_SIZE), new HttpClient.Callback() {
			@Override
			public void onSuccess(String response) {
				loading = false;
				listView.onLoadingComplete();
				try {
					JSONArray items = new JSONObject(response).optJSONArray("items");
					if (number == 1) {
						topics.clear();
					}
					int n = items == null ? 0 : items.length();
					for (int i = 0; i < n; i++) {
						topics.add(TopicInfo.fromJson(items.getJSONObject(i)));
					}
					hasMore = n >= PAGE_SIZE;
					page = number;
				} catch (Exception e) {
					hasMore = false;
				}
				notifyDataSetChanged();
			}

			@Override
			public void onFailure(Exception error) {
				loading = false;
				listView.onLoadingComplete();
			}
		});
	}

	@Override
	public int getCount() {
		return topics.size();
	}

	@Override
	public TopicInfo getItem(int position) {
		return topics.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView : View.inflate(context, R.layout.topic_list_item, null);
		TopicInfo t = getItem(position);
		ImageLoader.displayImage((ImageView) view.findViewById(R.id.topic_image), t.imageUrl, R.drawable.default_img);
		((TextView) view.findViewById(R.id.topic_title)).setText(t.title);
		((TextView) view.findViewById(R.id.topic_summary)).setText(t.summary);
		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		if (!(item instanceof TopicInfo)) {
			return;
		}
		TopicInfo t = (TopicInfo) item;
		if (t.url != null && t.url.contains("collid=")) {
			Intent intent = new Intent(context, TopicDetailListActivity.class);
			intent.putExtra("URL", t.url);
			intent.putExtra("count", t.count);
			context.startActivity(intent);
		} else {
			UrlHandler.handleUrl(context, t.url, false);
		}
	}
}
