package com.solrovia.android.moboplay.fileshare.receiver;

import android.view.View;
import android.widget.TextView;

import com.solrovia.android.moboplay.fileshare.listener.ShareStateListener;
import com.solrovia.android.moboplay.fileshare.receiver.session.ReceiverConnectionManager;
import com.solrovia.android.moboplay.fileshare.state.FileShareState;

/**
 * Shows the sender the waiting screen is connected to (or none), and keeps the file being
 * received.
 */
final class SessionCallback implements ShareStateListener {
	private final ReceiverActivity activity;

	SessionCallback(ReceiverActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStateChanged() {
		ReceiverConnectionManager manager = activity.receiverManager;
		if (manager == null) {
			return;
		}
		if (manager.isConnected()) {
			activity.ssid = manager.getSsid();
			activity.hostView.setVisibility(View.VISIBLE);
			if (activity.hostView instanceof TextView) {
				((TextView) activity.hostView).setText(FileShareState.senderName);
			}
		} else {
			activity.hostView.setVisibility(View.GONE);
		}
		activity.currentFileRecord = manager.getCurrentRecord();
	}
}
