package com.solrovia.android.moboplay.more;

import android.view.View;

/**
 * The title's back button of the feedback input.
 */
final class FeedbackReplyTitleClickListener implements View.OnClickListener {
	private final UserFeedbackReplyActivity activity;

	FeedbackReplyTitleClickListener(UserFeedbackReplyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.closeActivity();
	}
}
