package com.solrovia.android.moboplay.fileshare.receiver;

import android.support.v4.view.ViewPager;

/**
 * Keeps the history's current tab on the page shown.
 */
final class PageChangeListener implements ViewPager.OnPageChangeListener {
	private final ReceivedActivity activity;

	PageChangeListener(ReceivedActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		activity.currentTab = position;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
