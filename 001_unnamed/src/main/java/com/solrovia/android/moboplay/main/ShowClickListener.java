package com.solrovia.android.moboplay.main;

/**
 * Shows the tab a new intent asked for (GOTO_MAINTAB), and its page (INDEX).
 */
final class ShowClickListener implements Runnable {
	private final MainActivity activity;

	ShowClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.selectTab(activity.gotoTab);
		if (activity.tabView != null && activity.tabIndex != -1) {
			activity.tabView.scrollTo(activity.tabIndex);
		}
		activity.gotoTab = -1;
		activity.tabIndex = -1;
	}
}
