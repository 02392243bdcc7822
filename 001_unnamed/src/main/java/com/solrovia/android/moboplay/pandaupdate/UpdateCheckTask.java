package com.solrovia.android.moboplay.pandaupdate;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.solrovia.android.moboplay.core.AppConfig;
import com.solrovia.android.moboplay.event.ServerConfig;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Asks the server for the program's newest version (run it on a worker thread); the answer is
 * kept in UpdateStore and handed to the callback on the main thread.
 */
public class UpdateCheckTask implements Runnable {

	public interface Callback {
		/** The newest version; whether it is newer than this one, UpdateInfo.hasUpdate tells. */
		void onResult(UpdateInfo info);

		void onFailed();
	}

	private final Context context;
	private final Callback callback;
	private final Handler handler = new Handler(Looper.getMainLooper());

	public UpdateCheckTask(Context context, Callback callback) {
		this.context = context.getApplicationContext();
		this.callback = callback;
	}

	@Override
	public void run() {
		try {
			String url = ServerConfig.baseUrl + "/self/update?versionCode=" + AppConfig.versionCode + "&channel="
					+ URLEncoder.encode(AppConfig.channel, "UTF-8") + "&pkg="
					+ URLEncoder.encode(context.getPackageName(), "UTF-8");
			final UpdateInfo info = UpdateInfo.fromJson(new JSONObject(read(url)));
			UpdateStore.setUpdateInfo(info);
			handler.post(new Runnable() {
				@Override
				public void run() {
					callback.onResult(info);
				}
			});
		} catch (Exception e) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					callback.onFailed();
				}
			});
		}
	}

	private static String read(String url) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(20000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new java.io.IOException("HTTP " + conn.getResponseCode());
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			int n;
			while ((n = in.read(b)) > 0) {
				out.write(b, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}
}
