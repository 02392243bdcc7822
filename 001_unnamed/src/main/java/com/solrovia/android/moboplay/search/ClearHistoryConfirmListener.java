package com.solrovia.android.moboplay.search;

import android.content.DialogInterface;

import com.solrovia.android.moboplay.data.DataManager;

/**
 * Clears the search history.
 */
final class ClearHistoryConfirmListener implements DialogInterface.OnClickListener {
	private final SearchTestActivity activity;

	ClearHistoryConfirmListener(SearchTestActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		DataManager.getInstance(activity).getWritableDatabase().delete(DataManager.TABLE_HISTORY, null, null);
		dialog.dismiss();
	}
}
