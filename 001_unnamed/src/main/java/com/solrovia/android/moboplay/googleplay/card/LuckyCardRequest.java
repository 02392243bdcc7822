package com.solrovia.android.moboplay.googleplay.card;

import com.solrovia.android.moboplay.event.ServerConfig;
import com.solrovia.android.moboplay.http.HttpClient;

import org.json.JSONObject;

/**
 * Asks the server for today's lucky card.
 */
public final class LuckyCardRequest {

	public interface Callback {
		void onResult(LuckyCardInfo info);

		void onFailed();
	}

	private LuckyCardRequest() {
	}

	/**
	 * loader is the card loader that will show the answer; the answer goes to callback.
	 */
	public static void execute(Object loader, final Callback callback) {
		HttpClient.get(ServerConfig.baseUrl + "/lucky/card", new HttpClient.Callback() {
			@Override
			public void onSuccess(String response) {
				try {
					callback.onResult(LuckyCardInfo.fromJson(new JSONObject(response)));
				} catch (Exception e) {
					callback.onFailed();
				}
			}

			@Override
			public void onFailure(Exception error) {
				callback.onFailed();
			}
		});
	}
}
