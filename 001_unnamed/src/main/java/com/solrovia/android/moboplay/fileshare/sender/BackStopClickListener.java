package com.solrovia.android.moboplay.fileshare.sender;

import android.content.DialogInterface;

/**
 * "Stop sending" confirmed from the Back key: the send stops and the page closes.
 */
final class BackStopClickListener implements DialogInterface.OnClickListener {
	private final SendFileActivity activity;

	BackStopClickListener(SendFileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finishSending();
		activity.finish();
	}
}
