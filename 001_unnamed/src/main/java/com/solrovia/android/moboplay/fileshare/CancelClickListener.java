package com.solrovia.android.moboplay.fileshare;

import android.app.Dialog;
import android.view.View;

/**
 * The rename dialog's cancel: the name stays.
 */
final class CancelClickListener implements View.OnClickListener {
	private final FileShareActivity activity;
	private final Dialog dialog;

	CancelClickListener(FileShareActivity activity, Dialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
