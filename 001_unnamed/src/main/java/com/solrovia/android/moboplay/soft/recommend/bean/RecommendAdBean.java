package com.solrovia.android.moboplay.soft.recommend.bean;

import com.solrovia.android.moboplay.bean.AppBean;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * A recommendation card: a picture with a title that leads to an address or an app, in a
 * section (category).
 */
public class RecommendAdBean implements Serializable {

	private static final long serialVersionUID = 1L;

	public String id;
	public String title = "";
	public String imageUrl;
	public String url;
	public String category = "";
	/** The app the card shows, or null. */
	public AppBean app;

	/**
	 * {"id", "title", "image", "url", "category", "app": {app}}.
	 */
	public static RecommendAdBean fromJson(JSONObject o) {
		RecommendAdBean b = new RecommendAdBean();
		b.id = o.optString("id", "");
		b.title = o.optString("title", "");
		b.imageUrl = o.optString("image", null);
		b.url = o.optString("url", null);
		b.category = o.optString("category", "");
		JSONObject app = o.optJSONObject("app");
		if (app != null) {
			b.app = AppBean.fromJson(app);
		}
		return b;
	}
}
