package com.solrovia.android.moboplay.googleplay.floatwindow;

import com.solrovia.android.moboplay.event.ServerConfig;
import com.solrovia.android.moboplay.http.HttpClient;
import com.solrovia.android.moboplay.soft.recommend.bean.RecommendAdBean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the float window's ads ({"items": [cards]}) for an ad place.
 */
final class FloatWindowBusiness {

	interface Callback {
		void onResult(List<RecommendAdBean> ads);

		void onFailed();
	}

	static String getAdKey() {
		return "floatwindow";
	}

	void requestAd(String key, final Callback callback) {
		HttpClient.get(ServerConfig.baseUrl + "/ad/list?key=" + key, new HttpClient.Callback() {
			@Override
			public void onSuccess(String response) {
				List<RecommendAdBean> ads = new ArrayList<RecommendAdBean>();
				try {
					JSONArray items = new JSONObject(response).optJSONArray("items");
					for (int i = 0; items != null && i < items.length(); i++) {
						ads.add(RecommendAdBean.fromJson(items.getJSONObject(i)));
					}
				} catch (Exception e) {
					callback.onFailed();
					return;
				}
				if (ads.isEmpty()) {
					callback.onFailed();
				} else {
					callback.onResult(ads);
				}
			}

			@Override
			public void onFailure(Exception error) {
				callback.onFailed();
			}
		});
	}
}
