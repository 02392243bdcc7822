package com.solrovia.android.moboplay.detail.activity;

import android.view.View;

/**
 * The title's back button of the more-recommended list.
 */
final class RecommendItemClickListener implements View.OnClickListener {
	private final MoreRecommendActivity activity;

	RecommendItemClickListener(MoreRecommendActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
