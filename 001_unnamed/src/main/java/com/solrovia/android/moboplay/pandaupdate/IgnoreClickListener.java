package com.solrovia.android.moboplay.pandaupdate;

import android.view.View;

/**
 * Leaves the update for now.
 */
final class IgnoreClickListener implements View.OnClickListener {
	private final SoftUpdateDialog dialog;

	IgnoreClickListener(SoftUpdateDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.reportClosed();
		dialog.finish();
	}
}
