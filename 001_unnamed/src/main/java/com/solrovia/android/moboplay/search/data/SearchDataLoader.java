package com.solrovia.android.moboplay.search.data;

import com.solrovia.android.moboplay.bean.AppBean;
import com.solrovia.android.moboplay.event.ServerConfig;
import com.solrovia.android.moboplay.http.HttpClient;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * The search screen's server requests: suggestions for typed text ({"words": [...]}) and the
 * apps found for a query ({"items": [apps]}).
 */
public class SearchDataLoader {

	public interface SuggestCallback {
		void onSuggest(List<String> words);
	}

	public interface ResultCallback {
		void onResult(List<AppBean> apps);

		void onFailed();
	}

	private static String encode(String s) {
		try {
			return URLEncoder.encode(s, "UTF-8");
		} catch (Exception e) {
			return s;
		}
	}

	/**
	 * Suggestions for the text.
	 */
	public void search(String keyword, final SuggestCallback callback) {
		HttpClient.get(ServerConfig.baseUrl + "/search/suggest?q=" + encode(keyword), new HttpClient.Callback() {
			@Override
			public void onSuccess(String response) {
				List<String> words = new ArrayList<String>();
				try {
					JSONArray array = new JSONObject(response).optJSONArray("words");
					for (int i = 0; array != null && i < array.length(); i++) {
						words.add(array.optString(i));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				callback.onSuggest(words);
			}

			@Override
			public void onFailure(Exception error) {
			}
		});
	}

	/**
	 * The apps found for the query, optionally limited to a publisher and a package.
	 */
	public void searchApps(String query, String publisher, String packageName, final ResultCallback callback) {
		StringBuilder url = new StringBuilder(ServerConfig.baseUrl).append("/search/apps?q=").append(encode(query));
		if (publisher != null && publisher.length() > 0) {
			url.append("&pub=").append(encode(publisher));
		}
		if (packageName != null && packageName.length() > 0) {
			url.append("&pname=").append(encode(packageName));
		}
		HttpClient.get(url.toString(), new HttpClient.Callback() {
			@Override
			public void onSuccess(String response) {
				callback.onResult(AppBean.parseItems(response));
			}

			@Override
			public void onFailure(Exception error) {
				callback.onFailed();
			}
		});
	}

	/**
	 * The hot search words ({"words": [...]}).
	 */
	public void loadHotWords(final SuggestCallback callback) {
		HttpClient.get(ServerConfig.baseUrl + "/search/hot", new HttpClient.Callback() {
			@Override
			public void onSuccess(String response) {
				List<String> words = new ArrayList<String>();
				try {
					JSONArray array = new JSONObject(response).optJSONArray("words");
					for (int i = 0; array != null && i < array.length(); i++) {
						words.add(array.optString(i));
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				callback.onSuggest(words);
			}

			@Override
			public void onFailure(Exception error) {
				callback.onSuggest(new ArrayList<String>());
			}
		});
	}
}
