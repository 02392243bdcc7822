package com.solrovia.android.moboplay.search;

import android.content.Intent;
import android.provider.Settings;
import android.view.View;

/**
 * The no-network tip: opens the network settings.
 */
final class ShowClickListener implements View.OnClickListener {
	private final SearchActivity activity;

	ShowClickListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(Settings.ACTION_WIRELESS_SETTINGS));
	}
}
