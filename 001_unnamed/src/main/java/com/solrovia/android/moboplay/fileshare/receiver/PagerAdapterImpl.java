package com.solrovia.android.moboplay.fileshare.receiver;

import android.view.View;

import com.solrovia.android.moboplay.viewpager.CustomPagerAdapter;

/**
 * The received history's one page: the received apps.
 */
final class PagerAdapterImpl extends CustomPagerAdapter {
	private final ReceivedActivity activity;

	PagerAdapterImpl(ReceivedActivity activity, int[] titles) {
		super(activity, titles);
		this.activity = activity;
	}

	@Override
	protected View createView(int position) {
		return activity.createSoftPage();
	}
}
