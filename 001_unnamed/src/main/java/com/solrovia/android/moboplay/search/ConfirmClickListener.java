package com.solrovia.android.moboplay.search;

import android.content.DialogInterface;

/**
 * Clears the search history.
 */
final class ConfirmClickListener implements DialogInterface.OnClickListener {
	private final SearchActivity activity;

	ConfirmClickListener(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (activity.historyAdapter != null) {
			activity.historyAdapter.clearAll();
		}
		dialog.dismiss();
	}
}
