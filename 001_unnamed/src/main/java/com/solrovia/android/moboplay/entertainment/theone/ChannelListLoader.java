package com.solrovia.android.moboplay.entertainment.theone;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elraria.nmarket.R;
import com.solrovia.android.moboplay.event.EventBus;
import com.solrovia.android.moboplay.event.EventType;
import com.solrovia.android.moboplay.http.HttpClient;
import com.solrovia.android.moboplay.image.ImageLoader;
import com.solrovia.android.moboplay.util.ui.ToastUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads a channel's articles ({"items": [{"id", "title", "summary", "image", "url"}]}) into the
 * list; a tap opens the article. When the load fails, it is tried again once the network is
 * back.
 */
class ChannelListLoader implements HttpClient.Callback, AdapterView.OnItemClickListener {
	private final TheOneChannelActivity activity;
	private final ListView listView;
	private final String url;
	private final List<JSONObject> articles = new ArrayList<JSONObject>();
	private final ArticleAdapter adapter = new ArticleAdapter();

	ChannelListLoader(TheOneChannelActivity activity, ListView listView, String url) {
		this.activity = activity;
		this.listView = listView;
		this.url = url;
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	void load() {
		HttpClient.get(url, this);
	}

	@Override
	public void onSuccess(String response) {
		try {
			JSONArray items = new JSONObject(response).optJSONArray("items");
			articles.clear();
			for (int i = 0; items != null && i < items.length(); i++) {
				articles.add(items.getJSONObject(i));
			}
			adapter.notifyDataSetChanged();
		} catch (Exception e) {
			onFailure(e);
		}
	}

	@Override
	public void onFailure(Exception error) {
		if (activity.isFinishing()) {
			return;
		}
		ToastUtil.show(activity, R.string.theone_load_failed);
		EventBus.register(EventType.EVENT_TYPE_NET_AVAILABLE, activity);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		JSONObject article = (JSONObject) parent.getItemAtPosition(position);
		if (article == null) {
			return;
		}
		Intent intent = new Intent(activity, TheOneImageTextActivity.class);
		intent.putExtra("URL", article.optString("url", null));
		intent.putExtra("Id", article.optInt("id", 0));
		activity.startActivity(intent);
	}

	private class ArticleAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return articles.size();
		}

		@Override
		public Object getItem(int position) {
			return articles.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView != null ? convertView : View.inflate(activity, R.layout.theone_channel_item, null);
			JSONObject article = articles.get(position);
			((TextView) view.findViewById(R.id.theone_item_title)).setText(article.optString("title", ""));
			((TextView) view.findViewById(R.id.theone_item_summary)).setText(article.optString("summary", ""));
			ImageLoader.displayImage((ImageView) view.findViewById(R.id.theone_item_image),
					article.optString("image", null), R.drawable.default_img);
			return view;
		}
	}
}
