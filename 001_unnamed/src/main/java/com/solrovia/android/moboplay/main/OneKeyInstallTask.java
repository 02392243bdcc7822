package com.solrovia.android.moboplay.main;

import android.os.AsyncTask;

import com.solrovia.android.moboplay.task.TaskManager;

import com.solrovia.android.moboplay.bean.AppBean;
import com.solrovia.android.moboplay.event.ServerConfig;
import com.solrovia.android.moboplay.guid.OneKeyData;
import com.solrovia.android.moboplay.manager.ActivityManagerUtil;
import com.solrovia.android.moboplay.util.prefs.PreferenceUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Reads the one-key install groups ({"title", "groups": [{"name", "items": [apps]}]}) and shows the
 * guide from the group given as parameter; without groups the launch queue is unlocked.
 */
final class OneKeyInstallTask extends AsyncTask<Integer, Void, OneKeyData> {
	private final MainActivity activity;

	OneKeyInstallTask(MainActivity activity) {
		this.activity = activity;
		TaskManager.getInstance().add(this);
	}

	@Override
	protected OneKeyData doInBackground(Integer... params) {
		HttpURLConnection conn = null;
		InputStream in = null;
		try {
			conn = (HttpURLConnection) new URL(ServerConfig.baseUrl + "/soft/onekey").openConnection();
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(20000);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				conn.disconnect();
				return null;
			}
			in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			int n;
			while ((n = in.read(b)) > 0) {
				out.write(b, 0, n);
			}
			in.close();
			conn.disconnect();
			JSONObject o = new JSONObject(out.toString("UTF-8"));
			OneKeyData data = new OneKeyData();
			data.title = o.optString("title", "");
			JSONArray groups = o.optJSONArray("groups");
			for (int i = 0; groups != null && i < groups.length(); i++) {
				data.items.add(AppBean.parseList(groups.getJSONObject(i).optJSONArray("items")));
			}
			data.index = params.length > 0 && params[0] != null ? params[0] : 0;
			if (data.index < data.items.size()) {
				data.apps = (java.util.List) data.items.get(data.index);
			}
			return data;
		} catch (Exception e) {
			if (in != null) {
				try {
					in.close();
				} catch (Exception ignored) {
				}
			}
			if (conn != null) {
				conn.disconnect();
			}
			return null;
		}
	}

	@Override
	protected void onPostExecute(OneKeyData data) {
		if (data == null || data.items.isEmpty() || activity.isFinishing()) {
			ActivityManagerUtil.setLocked(true);
			return;
		}
		PreferenceUtil.putBoolean(activity, "KEY_ONEKEYINSTALL_SHOWED", true);
		activity.showOneKeyGuide(data);
	}
}
