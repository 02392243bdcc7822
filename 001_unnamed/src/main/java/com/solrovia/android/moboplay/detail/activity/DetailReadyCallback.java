package com.solrovia.android.moboplay.detail.activity;

import com.solrovia.android.moboplay.detail.bean.AppDetail;
import com.solrovia.android.moboplay.detail.model.DetailModel;

/**
 * A detail opened by a link: once shown, its automatic download starts when the link asked
 * for one.
 */
final class DetailReadyCallback implements DetailModel.ReadyCallback {
	private final DetailActivity activity;

	DetailReadyCallback(DetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReady(AppDetail detail) {
		if (activity.model != null) {
			activity.model.startAutoDownloadIfNeeded(activity);
		}
	}
}
