package com.solrovia.android.moboplay.detail.bean;

import com.solrovia.android.moboplay.bean.AppBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * An app's detail page as the server answers it.
 */
public class AppDetail implements Serializable {

	private static final long serialVersionUID = 1L;

	public String resId;
	public String packageName;
	public String name = "";
	public String iconUrl;
	public String versionName = "";
	public int versionCode;
	public long size;
	public String downloadUrl;
	public String description = "";
	public String updateTime = "";
	public String downloadCount = "";
	public float star;
	public String developer = "";
	/** The list address of the developer's other apps. */
	public String developerUrl;
	public String commentUrl;
	public String shareUrl;
	public List<String> screenshots = new ArrayList<String>();
	public List<AppBean> related = new ArrayList<AppBean>();
	public boolean loaded = false;

	/**
	 * Reads the detail answer: the app fields of AppBean plus "description", "updateTime",
	 * "developerUrl", "commentUrl", "shareUrl", "screenshots" (addresses) and "related" (apps).
	 */
	public static AppDetail fromJson(JSONObject o) {
		AppBean a = AppBean.fromJson(o);
		AppDetail d = new AppDetail();
		d.resId = a.resId;
		d.packageName = a.identifier;
		d.name = a.name;
		d.iconUrl = a.iconUrl;
		d.versionName = a.versionName;
		d.versionCode = a.versionCode;
		d.size = a.size;
		d.downloadUrl = a.downloadUrl;
		d.downloadCount = a.downloadCount;
		d.star = a.star;
		d.developer = a.developer;
		d.description = o.optString("description", "");
		d.updateTime = o.optString("updateTime", "");
		d.developerUrl = o.optString("developerUrl", null);
		d.commentUrl = o.optString("commentUrl", null);
		d.shareUrl = o.optString("shareUrl", null);
		JSONArray shots = o.optJSONArray("screenshots");
		for (int i = 0; shots != null && i < shots.length(); i++) {
			d.screenshots.add(shots.optString(i));
		}
		d.related = AppBean.parseList(o.optJSONArray("related"));
		d.loaded = true;
		return d;
	}

	public AppBean toAppBean() {
		AppBean a = new AppBean();
		a.resId = resId;
		a.identifier = packageName;
		a.name = name;
		a.iconUrl = iconUrl;
		a.versionName = versionName;
		a.versionCode = versionCode;
		a.size = size;
		a.downloadUrl = downloadUrl;
		a.star = star;
		a.developer = developer;
		return a;
	}
}
