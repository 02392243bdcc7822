package com.solrovia.android.moboplay.app;

import android.content.Context;
import android.content.SharedPreferences;

import com.solrovia.android.moboplay.core.AppConfig;
import com.solrovia.android.moboplay.event.ServerConfig;
import com.solrovia.android.moboplay.http.HttpClient;
import com.solrovia.android.moboplay.util.net.RequestParams;

import org.json.JSONObject;

import java.util.Iterator;

/**
 * The settings the server hands out, each under a number: fetched at start and kept for the
 * next run.
 */
public final class ApplicationInitializer {

	private static final String PREFS = "mobo_server_config";

	private static SharedPreferences prefs;

	private ApplicationInitializer() {
	}

	/**
	 * Asks the server for its settings; the answer, a JSON object of number to value, replaces
	 * those kept.
	 */
	public static void init(Context context) {
		prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		HttpClient.get(ServerConfig.baseUrl + "/config?ver=" + AppConfig.versionCode, new HttpClient.Callback() {
			@Override
			public void onSuccess(String response) {
				try {
					JSONObject json = new JSONObject(response);
					SharedPreferences.Editor editor = prefs.edit().clear();
					Iterator<String> keys = json.keys();
					while (keys.hasNext()) {
						String key = keys.next();
						editor.putString(key, json.get(key).toString());
					}
					editor.commit();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Exception error) {
			}
		});
	}

	/**
	 * The server's setting with the number, or defValue when there is none.
	 */
	public static String getConfigValue(int key, String defValue) {
		if (prefs == null) {
			return defValue;
		}
		return prefs.getString(String.valueOf(key), defValue);
	}

	/**
	 * Adds what every statistics report carries: the report's number and the time.
	 */
	public static void addStatParams(int act, RequestParams params) {
		params.put("act", act);
		params.put("ts", System.currentTimeMillis() / 1000);
	}
}
