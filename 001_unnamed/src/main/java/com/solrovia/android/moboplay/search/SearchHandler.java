package com.solrovia.android.moboplay.search;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * The search screen's messages: 0 asks for suggestions of the text in obj, 2 marks a started
 * search (its result list and adapter become the screen's, the keyboard goes away).
 */
final class SearchHandler extends Handler {
	private final SearchActivity activity;

	SearchHandler(SearchActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			if (msg.obj instanceof String) {
				activity.searchKeyword((String) msg.obj);
			}
			break;
		case 2:
			if (activity.searchPanel != null) {
				activity.resultAdapter = activity.searchPanel.getResultAdapter();
				activity.resultList = activity.searchPanel.getResultList();
			}
			activity.hideSoftKeyboard();
			break;
		default:
			break;
		}
	}
}
