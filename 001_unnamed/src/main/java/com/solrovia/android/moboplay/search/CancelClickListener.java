package com.solrovia.android.moboplay.search;

import android.content.DialogInterface;

/**
 * Keeps the search history.
 */
final class CancelClickListener implements DialogInterface.OnClickListener {
	private final SearchActivity activity;

	CancelClickListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
