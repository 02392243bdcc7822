package com.solrovia.android.moboplay.memoryoptimize.activity;

import com.solrovia.android.moboplay.http.HttpClient;
import com.solrovia.android.moboplay.manage.speedup.model.SpeedupInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashMap;

/**
 * The server's suggestions for the startup items ({"items": [{"identifier", "suggestion"}]})
 * arrived, or did not: the list is shown either way.
 */
class StartupQueryCallback implements HttpClient.Callback {
	private final StartupOptimizeActivity activity;

	StartupQueryCallback(StartupOptimizeActivity activity) {
		this.activity = activity;
	}

	private void show() {
		if (activity.container != null && activity.loadingView != null) {
			activity.container.removeView(activity.loadingView.getView());
		}
		activity.refreshGroups();
	}

	@Override
	public void onSuccess(String response) {
		if (activity.context == null) {
			return;
		}
		HashMap map = new HashMap();
		try {
			JSONArray items = new JSONObject(response).optJSONArray("items");
			for (int i = 0; items != null && i < items.length(); i++) {
				SpeedupInfo info = SpeedupInfo.fromJson(items.getJSONObject(i));
				map.put(info.getIdentifier(), info);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		activity.speedupMap = map;
		show();
	}

	@Override
	public void onFailure(Exception error) {
		if (activity.context == null) {
			return;
		}
		show();
	}
}
