package com.solrovia.android.moboplay.more;

import android.view.View;

/**
 * The title's back button of the feedback topics.
 */
final class FeedbackTitleClickListener implements View.OnClickListener {
	private final UserFeedbackActivity activity;

	FeedbackTitleClickListener(UserFeedbackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.closeActivity();
	}
}
