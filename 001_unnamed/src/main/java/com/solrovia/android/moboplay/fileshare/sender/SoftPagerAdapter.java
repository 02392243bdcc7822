package com.solrovia.android.moboplay.fileshare.sender;

import android.view.View;

import com.solrovia.android.moboplay.viewpager.CustomPagerAdapter;

/**
 * The chooser's one page: the grid of installed apps.
 */
final class SoftPagerAdapter extends CustomPagerAdapter {
	private final ChooseFileActivity activity;

	SoftPagerAdapter(ChooseFileActivity activity, int[] titles) {
		super(activity, titles);
		this.activity = activity;
	}

	@Override
	protected View createView(int position) {
		return activity.createSoftView();
	}
}
