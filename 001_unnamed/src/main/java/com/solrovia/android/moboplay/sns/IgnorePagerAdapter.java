package com.solrovia.android.moboplay.sns;

import android.view.View;

import com.solrovia.android.moboplay.viewpager.CustomPagerAdapter;

/**
 * The two tabs: the updates ignored in this version, and those ignored for ever.
 */
final class IgnorePagerAdapter extends CustomPagerAdapter {
	private final SoftUpgradedIgnoreActivity activity;

	IgnorePagerAdapter(SoftUpgradedIgnoreActivity activity, int[] titles) {
		super(activity, titles);
		this.activity = activity;
	}

	@Override
	protected View createView(int position) {
		return position == 0 ? activity.createUpdateView() : activity.createForeverView();
	}
}
