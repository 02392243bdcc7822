package com.solrovia.android.moboplay.search;

import com.solrovia.android.moboplay.bean.AppBean;
import com.solrovia.android.moboplay.http.HttpClient;

/**
 * The guess list's answer ({"items": [apps]}).
 */
final class LoadCallback implements HttpClient.Callback {
	private final SearchActivity activity;

	LoadCallback(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess(String response) {
		activity.guessWords.clear();
		activity.guessWords.addAll(AppBean.parseItems(response));
		if (activity.guessAdapter != null) {
			activity.guessAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onFailure(Exception error) {
	}
}
