package com.solrovia.android.moboplay.memoryoptimize.activity;

import android.support.v4.view.ViewPager;

/**
 * Remembers the page shown, so a rebuild opens on it.
 */
class PageChangeListener implements ViewPager.OnPageChangeListener {
	private final SoftMoveActivity activity;

	PageChangeListener(SoftMoveActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		activity.currentPage = position;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
