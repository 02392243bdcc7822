package com.solrovia.android.moboplay.sns;

import android.support.v4.view.ViewPager;

/**
 * Keeps the shown tab, so a rebuilt pager opens on it.
 */
final class IgnorePageChangeListener extends ViewPager.SimpleOnPageChangeListener {
	private final SoftUpgradedIgnoreActivity activity;

	IgnorePageChangeListener(SoftUpgradedIgnoreActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		activity.tabIndex = position;
	}
}
