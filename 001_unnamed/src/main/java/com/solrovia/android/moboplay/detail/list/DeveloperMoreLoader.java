package com.solrovia.android.moboplay.detail.list;

import android.app.Activity;
import android.widget.ListView;

import com.solrovia.android.moboplay.bean.AppBean;
import com.solrovia.android.moboplay.common.list.AppListAdapter;
import com.solrovia.android.moboplay.common.view.LoadingView;
import com.solrovia.android.moboplay.http.HttpClient;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A developer's apps: reads {"phone", "email", "items": [apps]} from the list address into the
 * list, with a loading footer that shows the no-data text when the list is empty.
 */
public class DeveloperMoreLoader {

	public interface LoadCallback {
		void onLoaded(String phone, String email, int count);

		void onFailed();
	}

	private Activity activity;
	private final ListView listView;
	private final String url;
	private final List<AppBean> apps = new ArrayList<AppBean>();
	private AppListAdapter adapter;
	private LoadingView loadingView;
	private String noDataText;
	private boolean released;

	public DeveloperMoreLoader(Activity activity, ListView listView, String url) {
		this.activity = activity;
		this.listView = listView;
		this.url = url;
	}

	public void setNoDataText(String text) {
		noDataText = text;
	}

	public void initList() {
		loadingView = new LoadingView(activity);
		listView.addFooterView(loadingView.getView(), null, false);
		adapter = new AppListAdapter(activity, apps);
		listView.setAdapter(adapter);
	}

	/**
	 * Sets the callback and reads the list.
	 */
	public void setLoadCallback(final LoadCallback callback) {
		loadingView.showLoading();
		HttpClient.get(url, new HttpClient.Callback() {
			@Override
			public void onSuccess(String response) {
				if (released) {
					return;
				}
				try {
					JSONObject o = new JSONObject(response);
					apps.addAll(AppBean.parseList(o.optJSONArray("items")));
					adapter.notifyDataSetChanged();
					showEnd();
					callback.onLoaded(o.optString("phone", null), o.optString("email", null), apps.size());
				} catch (Exception e) {
					onFailure(e);
				}
			}

			@Override
			public void onFailure(Exception error) {
				if (released) {
					return;
				}
				loadingView.setRetryCallback(new android.view.View.OnClickListener() {
					@Override
					public void onClick(android.view.View v) {
						setLoadCallback(callback);
					}
				});
				callback.onFailed();
			}
		});
	}

	private void showEnd() {
		if (apps.isEmpty()) {
			loadingView.showEmpty(noDataText != null ? noDataText
					: activity.getString(com.elraria.nmarket.R.string.mobo_no_data), null);
		} else {
			listView.removeFooterView(loadingView.getView());
		}
	}

	public void release() {
		released = true;
		if (adapter != null) {
			adapter.release();
		}
		activity = null;
	}
}
