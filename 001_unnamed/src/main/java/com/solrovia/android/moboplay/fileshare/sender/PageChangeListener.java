package com.solrovia.android.moboplay.fileshare.sender;

import android.support.v4.view.ViewPager;

/**
 * Keeps the chooser's page type on the page shown; item clicks act by it.
 */
final class PageChangeListener implements ViewPager.OnPageChangeListener {
	private final ChooseFileActivity activity;

	PageChangeListener(ChooseFileActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		activity.pageType = position;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
