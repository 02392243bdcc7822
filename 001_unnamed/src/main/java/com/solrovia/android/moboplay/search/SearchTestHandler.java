package com.solrovia.android.moboplay.search;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.solrovia.android.moboplay.util.ui.KeyboardUtil;

/**
 * Message 2 (a search started) takes the keyboard away.
 */
final class SearchTestHandler extends Handler {
	private final SearchTestActivity activity;

	SearchTestHandler(SearchTestActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 2) {
			KeyboardUtil.hideKeyboard(activity);
		}
	}
}
