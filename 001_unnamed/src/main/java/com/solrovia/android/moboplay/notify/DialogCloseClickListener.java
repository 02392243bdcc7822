package com.solrovia.android.moboplay.notify;

import android.view.View;

/**
 * The close text of the download dialog.
 */
final class DialogCloseClickListener implements View.OnClickListener {
	private final NotifyDialogActivity activity;

	DialogCloseClickListener(NotifyDialogActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
