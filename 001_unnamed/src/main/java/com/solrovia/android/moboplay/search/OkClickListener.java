package com.solrovia.android.moboplay.search;

import android.view.View;

import com.solrovia.android.moboplay.config.UrlUtil;
import com.solrovia.android.moboplay.http.HttpClient;

/**
 * The guess list's footer: another set of guessed apps.
 */
final class OkClickListener implements View.OnClickListener {
	private final SearchActivity activity;

	OkClickListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		HttpClient.get(UrlUtil.getGuessListUrl() + "?t=" + System.currentTimeMillis(), new LoadCallback(activity));
	}
}
