package com.solrovia.android.moboplay.notify;

import android.view.View;

import com.solrovia.android.moboplay.common.UrlHandler;

/**
 * The dialog's OK: marks the message read, opens its address and closes the dialog.
 */
final class NotifyOkClickListener implements View.OnClickListener {
	private final NotifyDialogActivity activity;

	NotifyOkClickListener(NotifyDialogActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		MessageBean message = activity.message;
		if (message != null) {
			NotifyManager.getInstance().markRead(activity, message.id);
			UrlHandler.handleUrl(activity, message.url, true);
		}
		activity.finish();
	}
}
