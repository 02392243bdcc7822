package com.solrovia.android.moboplay.entertainment.theone;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.elraria.nmarket.R;
import com.solrovia.android.moboplay.http.HttpClient;
import com.solrovia.android.moboplay.image.ImageLoader;
import com.solrovia.android.moboplay.util.ui.ToastUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads an article from its address and shows its parts in the list, a paragraph or a picture
 * each ({"items": [{"type": "text", "text"} or {"type": "image", "image"}]}); the article itself
 * goes to the header, and its app to the bottom bar. showShare: whether the share and like
 * buttons show before the article is in.
 */
class ListController implements HttpClient.Callback {
	private TheOneImageTextActivity activity;
	private ListView listView;
	private final String url;
	private final boolean showShare;
	private final List<JSONObject> parts = new ArrayList<JSONObject>();
	private final PartAdapter adapter = new PartAdapter();

	ListController(TheOneImageTextActivity activity, ListView listView, String url, boolean showShare) {
		this.activity = activity;
		this.listView = listView;
		this.url = url;
		this.showShare = showShare;
		listView.setAdapter(adapter);
	}

	void load() {
		activity.setShareVisible(showShare);
		if (url == null) {
			return;
		}
		HttpClient.get(url, this);
	}

	@Override
	public void onSuccess(String response) {
		if (activity == null) {
			return;
		}
		try {
			JSONObject o = new JSONObject(response);
			ListLoadListener item = ListLoadListener.fromJson(o);
			parts.clear();
			JSONArray items = o.optJSONArray("items");
			for (int i = 0; items != null && i < items.length(); i++) {
				parts.add(items.getJSONObject(i));
			}
			adapter.notifyDataSetChanged();
			activity.setSelectedItem(item);
			activity.setShareVisible(true);
			if (item.app != null) {
				activity.showBottomPanel(new BottomPanel(item.app), true, false);
			}
		} catch (Exception e) {
			onFailure(e);
		}
	}

	@Override
	public void onFailure(Exception error) {
		if (activity != null) {
			ToastUtil.show(activity, R.string.theone_load_failed);
		}
	}

	void release() {
		activity = null;
		listView = null;
	}

	private class PartAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return parts.size();
		}

		@Override
		public Object getItem(int position) {
			return parts.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView != null ? convertView : View.inflate(parent.getContext(),
					R.layout.theone_imagetext_item, null);
			JSONObject part = parts.get(position);
			TextView text = (TextView) view.findViewById(R.id.theone_part_text);
			ImageView image = (ImageView) view.findViewById(R.id.theone_part_image);
			if ("image".equals(part.optString("type"))) {
				text.setVisibility(View.GONE);
				image.setVisibility(View.VISIBLE);
				ImageLoader.displayImage(image, part.optString("image", null), R.drawable.default_img);
			} else {
				image.setVisibility(View.GONE);
				text.setVisibility(View.VISIBLE);
				text.setText(part.optString("text", ""));
			}
			return view;
		}
	}
}
