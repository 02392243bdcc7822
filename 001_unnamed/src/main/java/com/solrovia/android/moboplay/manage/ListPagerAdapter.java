package com.solrovia.android.moboplay.manage;

import android.view.View;

import com.solrovia.android.moboplay.viewpager.CustomPagerAdapter;

/**
 * The two pages: the user's apps and the system apps.
 */
final class ListPagerAdapter extends CustomPagerAdapter {
	private final SoftInstalledActivity activity;

	ListPagerAdapter(SoftInstalledActivity activity, int[] titles) {
		super(activity, titles);
		this.activity = activity;
	}

	@Override
	protected View createView(int position) {
		return position == 0 ? activity.getManualAppsView() : activity.getExtraPageView();
	}
}
