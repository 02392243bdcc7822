package com.solrovia.android.moboplay.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * An app as the server lists it: identifier is the package name.
 */
public class AppBean implements Serializable {

	private static final long serialVersionUID = 1L;

	public String resId;
	public String identifier;
	public String name;
	public String iconUrl;
	public String downloadUrl;
	public long size;
	public String versionName = "";
	public int versionCode;
	public String summary;
	public String detailUrl;
	public float star;
	public String downloadCount;
	public String category;
	public String developer;

	/**
	 * Reads one app object of a server answer ("resId", "identifier", "name", "icon",
	 * "downloadUrl", "size", "versionName", "versionCode", "summary", "detailUrl", "star",
	 * "downloads", "category", "developer").
	 */
	public static AppBean fromJson(JSONObject o) {
		AppBean a = new AppBean();
		a.resId = o.optString("resId", null);
		a.identifier = o.optString("identifier", null);
		a.name = o.optString("name", "");
		a.iconUrl = o.optString("icon", null);
		a.downloadUrl = o.optString("downloadUrl", null);
		a.size = o.optLong("size", 0L);
		a.versionName = o.optString("versionName", "");
		a.versionCode = o.optInt("versionCode", 0);
		a.summary = o.optString("summary", "");
		a.detailUrl = o.optString("detailUrl", null);
		a.star = (float) o.optDouble("star", 0);
		a.downloadCount = o.optString("downloads", "");
		a.category = o.optString("category", "");
		a.developer = o.optString("developer", "");
		return a;
	}

	public static List<AppBean> parseList(JSONArray array) {
		List<AppBean> list = new ArrayList<AppBean>();
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject o = array.optJSONObject(i);
				if (o != null) {
					list.add(fromJson(o));
				}
			}
		}
		return list;
	}

	/**
	 * The items of a list answer, {"items": [...]}.
	 */
	public static List<AppBean> parseItems(String response) {
		try {
			return parseList(new JSONObject(response).optJSONArray("items"));
		} catch (Exception e) {
			return new ArrayList<AppBean>();
		}
	}
}
