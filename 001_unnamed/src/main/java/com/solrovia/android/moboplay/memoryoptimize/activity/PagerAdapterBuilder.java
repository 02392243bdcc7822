package com.solrovia.android.moboplay.memoryoptimize.activity;

import android.view.View;

import com.solrovia.android.moboplay.viewpager.CustomPagerAdapter;

/**
 * The two pages of the app move: apps on the phone, apps on the SD card.
 */
class PagerAdapterBuilder extends CustomPagerAdapter {
	private final SoftMoveActivity activity;

	PagerAdapterBuilder(SoftMoveActivity activity, int[] titles) {
		super(activity, titles);
		this.activity = activity;
	}

	@Override
	protected View createView(int position) {
		return position == 0 ? activity.createPhoneView() : activity.createSdcardView();
	}
}
