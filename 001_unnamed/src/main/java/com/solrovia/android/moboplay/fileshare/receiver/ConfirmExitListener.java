package com.solrovia.android.moboplay.fileshare.receiver;

import android.content.DialogInterface;

import com.solrovia.android.moboplay.fileshare.state.FileShareState;

/**
 * Leaving the page while receiving, confirmed: the receiving stops and the page closes, back to
 * waiting for a sender.
 */
final class ConfirmExitListener implements DialogInterface.OnClickListener {
	private final ReceiverDownloadActivity activity;

	ConfirmExitListener(ReceiverDownloadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.transferTask.cancel();
		FileShareState.downloadPageState = 0;
		activity.finish();
	}
}
