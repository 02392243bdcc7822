package com.solrovia.android.moboplay.soft.recommend.data;

import android.content.Context;

import com.solrovia.android.moboplay.soft.recommend.bean.RecommendAdBean;
import com.solrovia.newmarket.api.RequestBuilder;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * The recommendation cards ({"items": [cards]}), kept for all screens. loadState: 0 idle, 1
 * loading, 2 loaded by this screen; requestState: 0 never asked, 1 asking, 2 failed, 3 cards
 * held from an earlier request.
 */
public class RecommendLoader {

	private static final List<RecommendAdBean> cards = new ArrayList<RecommendAdBean>();
	private static int loadState = 0;
	private static int requestState = 0;

	public RecommendLoader(Context context) {
	}

	public static synchronized int getLoadState() {
		return loadState;
	}

	public static synchronized int getRequestState() {
		return requestState;
	}

	public static synchronized List<RecommendAdBean> getCardList() {
		return new ArrayList<RecommendAdBean>(cards);
	}

	/**
	 * Reads the cards; blocks, so it runs off the main thread.
	 */
	public static void loadCards() {
		synchronized (RecommendLoader.class) {
			loadState = 1;
			requestState = 1;
		}
		List<RecommendAdBean> list = new ArrayList<RecommendAdBean>();
		boolean ok = false;
		HttpURLConnection conn = null;
		InputStream in = null;
		try {
			RequestBuilder request = RequestBuilder.buildRecommendRequest();
			conn = (HttpURLConnection) new URL(request.getUrl()).openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(20000);
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				in = conn.getInputStream();
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				byte[] b = new byte[4096];
				int n;
				while ((n = in.read(b)) > 0) {
					out.write(b, 0, n);
				}
				in.close();
				JSONArray items = new JSONObject(out.toString("UTF-8")).optJSONArray("items");
				for (int i = 0; items != null && i < items.length(); i++) {
					list.add(RecommendAdBean.fromJson(items.getJSONObject(i)));
				}
				ok = true;
			}
			conn.disconnect();
		} catch (Exception e) {
			ok = false;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception ignored) {
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
		}
		synchronized (RecommendLoader.class) {
			if (ok) {
				cards.clear();
				cards.addAll(list);
				loadState = 2;
				requestState = 3;
			} else {
				loadState = 0;
				requestState = cards.isEmpty() ? 2 : 3;
			}
		}
	}

	/**
	 * The screen closed: the cards stay for the next one.
	 */
	public void release() {
		synchronized (RecommendLoader.class) {
			if (loadState == 2) {
				loadState = 0;
			}
		}
	}
}
