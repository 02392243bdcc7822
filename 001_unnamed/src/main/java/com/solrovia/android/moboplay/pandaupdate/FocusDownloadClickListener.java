package com.solrovia.android.moboplay.pandaupdate;

import android.view.View;

/**
 * Downloads (or installs the downloaded) update.
 */
final class FocusDownloadClickListener implements View.OnClickListener {
	private final SoftUpdateDialog dialog;

	FocusDownloadClickListener(SoftUpdateDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.installOrDownload();
	}
}
