package com.solrovia.android.moboplay.detail.activity;

import android.view.View;

import com.solrovia.android.moboplay.detail.bean.AppDetail;
import com.solrovia.android.moboplay.detail.model.DetailModel;

/**
 * The detail's answer: shown, or a failed loading view whose click asks again.
 */
final class DetailLoadCallback implements DetailModel.LoadCallback {
	private final DetailActivity activity;
	private final String softId;

	DetailLoadCallback(DetailActivity activity, String softId) {
		this.activity = activity;
		this.softId = softId;
	}

	@Override
	public void onLoaded(AppDetail detail) {
		if (activity.scrollView == null) {
			return;
		}
		activity.scrollView.showLoading(false);
		activity.applyDetailBean(detail);
	}

	@Override
	public void onFailed() {
		if (activity.scrollView == null) {
			return;
		}
		activity.scrollView.getLoadingView().setRetryCallback(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (activity.model != null) {
					activity.scrollView.showLoading(true);
					activity.model.requestDetail(softId, DetailLoadCallback.this);
				}
			}
		});
	}
}
