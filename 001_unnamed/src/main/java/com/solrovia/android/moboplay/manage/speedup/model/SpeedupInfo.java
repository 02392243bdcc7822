package com.solrovia.android.moboplay.manage.speedup.model;

import org.json.JSONObject;

/**
 * The server's word on a startup item: {"identifier", "suggestion"} (CleanItem.SUGGESTION_*).
 */
public class SpeedupInfo {
	private String identifier;
	private int suggestion;

	public static SpeedupInfo fromJson(JSONObject o) {
		SpeedupInfo info = new SpeedupInfo();
		info.identifier = o.optString("identifier", "");
		info.suggestion = o.optInt("suggestion", 0);
		return info;
	}

	public String getIdentifier() {
		return identifier;
	}

	public int getSuggestion() {
		return suggestion;
	}
}
