package com.solrovia.android.moboplay.fileshare;

import android.content.Intent;
import android.view.View;

import com.solrovia.android.moboplay.fileshare.receiver.ReceivedActivity;

/**
 * The title's "received" button: opens the history of received files.
 */
final class ReceivedCallback implements View.OnClickListener {
	private final FileShareActivity activity;

	ReceivedCallback(FileShareActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.startActivity(new Intent(activity, ReceivedActivity.class));
	}
}
