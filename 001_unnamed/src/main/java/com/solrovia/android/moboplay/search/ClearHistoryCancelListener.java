package com.solrovia.android.moboplay.search;

import android.content.DialogInterface;

/**
 * Keeps the search history.
 */
final class ClearHistoryCancelListener implements DialogInterface.OnClickListener {
	private final SearchTestActivity activity;

	ClearHistoryCancelListener(SearchTestActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
