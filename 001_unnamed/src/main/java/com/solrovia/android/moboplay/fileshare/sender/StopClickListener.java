package com.solrovia.android.moboplay.fileshare.sender;

import android.content.DialogInterface;

/**
 * "Stop sending" confirmed from the stop button: the send stops and the page stays.
 */
final class StopClickListener implements DialogInterface.OnClickListener {
	private final SendFileActivity activity;

	StopClickListener(SendFileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finishSending();
	}
}
