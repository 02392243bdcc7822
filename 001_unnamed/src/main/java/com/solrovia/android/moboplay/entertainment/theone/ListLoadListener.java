package com.solrovia.android.moboplay.entertainment.theone;

import com.solrovia.android.moboplay.bean.AppBean;

import org.json.JSONObject;

/**
 * The article a page loaded: {"id", "title", "summary", "image", "shareUrl", "app": {app}}; the
 * header shows it and the share button sends it.
 */
public class ListLoadListener {
	public int id;
	public String title = "";
	public String summary = "";
	public String imageUrl;
	public String shareUrl;
	public AppBean app;

	public static ListLoadListener fromJson(JSONObject o) {
		ListLoadListener item = new ListLoadListener();
		item.id = o.optInt("id", 0);
		item.title = o.optString("title", "");
		item.summary = o.optString("summary", "");
		item.imageUrl = o.optString("image", null);
		item.shareUrl = o.optString("shareUrl", null);
		JSONObject app = o.optJSONObject("app");
		if (app != null) {
			item.app = AppBean.fromJson(app);
		}
		return item;
	}
}
