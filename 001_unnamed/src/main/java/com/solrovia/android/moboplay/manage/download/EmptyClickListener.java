package com.solrovia.android.moboplay.manage.download;

import android.view.View;

/**
 * The empty list's button: back to the store (the main screen).
 */
final class EmptyClickListener implements View.OnClickListener {
	private final DownLoadManageActivity activity;

	EmptyClickListener(DownLoadManageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
