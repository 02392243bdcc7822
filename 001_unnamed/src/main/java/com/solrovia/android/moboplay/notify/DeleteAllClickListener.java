package com.solrovia.android.moboplay.notify;

import android.view.View;

/**
 * Deletes every message and shows the emptied list.
 */
final class DeleteAllClickListener implements View.OnClickListener {
	private final MessageListActivity activity;

	DeleteAllClickListener(MessageListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		MessageStore.getInstance(activity).deleteAll();
		NotifyManager.refresh();
		activity.handleMessage(1);
	}
}
