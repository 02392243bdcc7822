package com.solrovia.android.moboplay.search;

/**
 * Brings the keyboard up for the input (posted after the focus change).
 */
final class IconLoadTask implements Runnable {
	private final SearchActivity activity;

	IconLoadTask(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.showSoftKeyboard();
	}
}
