package com.solrovia.android.moboplay.topic.model;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * A topic (a collection of apps) or an activity page: title, image, text and its address.
 */
public class TopicInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	public String id;
	public String title = "";
	public String imageUrl;
	public String summary = "";
	/** The topic's text; null until its page was read. */
	public String content;
	public String url;
	public String time = "";
	public int count;

	/**
	 * {"id", "title", "image", "summary", "content", "url", "time", "count"}.
	 */
	public static TopicInfo fromJson(JSONObject o) {
		TopicInfo t = new TopicInfo();
		t.id = o.optString("id", "");
		t.title = o.optString("title", "");
		t.imageUrl = o.optString("image", null);
		t.summary = o.optString("summary", "");
		t.content = o.has("content") ? o.optString("content") : null;
		t.url = o.optString("url", null);
		t.time = o.optString("time", "");
		t.count = o.optInt("count");
		return t;
	}
}
