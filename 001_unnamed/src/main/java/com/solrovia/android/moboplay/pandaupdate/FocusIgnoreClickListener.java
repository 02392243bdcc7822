package com.solrovia.android.moboplay.pandaupdate;

import android.view.View;

/**
 * Leaves the update for now.
 */
final class FocusIgnoreClickListener implements View.OnClickListener {
	private final SoftUpdateDialog dialog;

	FocusIgnoreClickListener(SoftUpdateDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.reportClosed();
		dialog.finish();
	}
}
