package com.solrovia.android.moboplay.notify;

import android.view.View;

/**
 * The title's back button of the message list.
 */
final class TitleBackListener implements View.OnClickListener {
	private final MessageListActivity activity;

	TitleBackListener(MessageListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.goBack();
	}
}
