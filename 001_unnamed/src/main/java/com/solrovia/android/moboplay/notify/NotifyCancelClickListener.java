package com.solrovia.android.moboplay.notify;

import android.view.View;

/**
 * The dialog's cancel: the message stays unread.
 */
final class NotifyCancelClickListener implements View.OnClickListener {
	private final NotifyDialogActivity activity;

	NotifyCancelClickListener(NotifyDialogActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
