package com.solrovia.android.moboplay.googleplay.card;

import com.solrovia.android.moboplay.bean.AppBean;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * The lucky card: a title and a picture, leading to an app (or an address).
 */
public class LuckyCardInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	public String title = "";
	public String imageUrl;
	public String url;
	public AppBean app;

	/**
	 * {"title", "image", "url", "app": {app}}.
	 */
	public static LuckyCardInfo fromJson(JSONObject o) {
		LuckyCardInfo info = new LuckyCardInfo();
		info.title = o.optString("title", "");
		info.imageUrl = o.optString("image", null);
		info.url = o.optString("url", null);
		JSONObject app = o.optJSONObject("app");
		if (app != null) {
			info.app = AppBean.fromJson(app);
		}
		return info;
	}
}
