package com.solrovia.android.moboplay.fileshare.receiver;

import android.content.DialogInterface;

/**
 * "Stop receiving" confirmed: the sender is told, the files still to come show as stopped short
 * and the page stays.
 */
final class ConfirmStopListener implements DialogInterface.OnClickListener {
	private final ReceiverDownloadActivity activity;

	ConfirmStopListener(ReceiverDownloadActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.transferTask.cancel();
		activity.fileAdapter.refresh();
		activity.updateButtons();
	}
}
