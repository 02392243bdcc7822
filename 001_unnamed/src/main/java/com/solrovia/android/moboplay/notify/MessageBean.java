package com.solrovia.android.moboplay.notify;

import android.graphics.Bitmap;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * A pushed message. type 3 is shown as a dialog with a cancel button, type 4 as a dialog with a
 * download button; readState 0 is unread.
 */
public class MessageBean implements Serializable {

	private static final long serialVersionUID = 1L;

	public int id;
	public String title;
	public String content;
	public String iconUrl;
	public String url;
	public String downloadUrl;
	public int type;
	public int readState;
	public long time;
	/** Loaded for the bubble; not kept. */
	public transient Bitmap icon;

	/**
	 * Reads a pushed message: {"id", "title", "content", "icon", "url", "downloadUrl", "type",
	 * "time"}.
	 */
	public static MessageBean fromJson(JSONObject o) {
		MessageBean m = new MessageBean();
		m.id = o.optInt("id");
		m.title = o.optString("title", "");
		m.content = o.optString("content", "");
		m.iconUrl = o.optString("icon", null);
		m.url = o.optString("url", null);
		m.downloadUrl = o.optString("downloadUrl", null);
		m.type = o.optInt("type", 0);
		m.time = o.optLong("time", System.currentTimeMillis());
		return m;
	}
}
