package com.solrovia.android.moboplay.more;

import android.content.Intent;
import android.view.View;

import com.solrovia.android.moboplay.tableview.widget.UITableView;

/**
 * A feedback topic opens the input screen with its position ("index") and id ("option"); row 0
 * is the header.
 */
final class FeedbackItemClickListener implements UITableView.ClickListener {
	private final UserFeedbackActivity activity;

	FeedbackItemClickListener(UserFeedbackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(UITableView table, int index, View view) {
		if (index < 1 || index > activity.feedbackItems.size()) {
			return;
		}
		FeedbackQuestion question = (FeedbackQuestion) activity.feedbackItems.get(index - 1);
		Intent intent = new Intent(activity, UserFeedbackReplyActivity.class);
		intent.putExtra("index", index - 1);
		intent.putExtra("option", question.id);
		activity.startActivity(intent);
	}
}
