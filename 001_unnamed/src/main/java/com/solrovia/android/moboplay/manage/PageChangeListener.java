package com.solrovia.android.moboplay.manage;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * The sort bar belongs to the user's apps page only.
 */
final class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
	private final SoftInstalledActivity activity;

	PageChangeListener(SoftInstalledActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onPageSelected(int position) {
		if (activity.filterLayout != null) {
			activity.filterLayout.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
		}
	}
}
