package com.solrovia.android.moboplay.basescroll;

import com.solrovia.android.moboplay.util.display.DensityUtil;

/**
 * After setup's layout: the expanded height of the top view is the screen below the title bar
 * less the bottom bar.
 */
final class TopViewPostRunnable implements Runnable {
	private final DetailScaleAbleScrollView view;

	TopViewPostRunnable(DetailScaleAbleScrollView view) {
		this.view = view;
	}

	@Override
	public void run() {
		view.mScreenHeight = DensityUtil.getScreenHeight(view.getContext());
		int bottom = view.mBottomBarView != null ? view.mBottomBarView.getHeight() : 0;
		view.mContentHeight = Math.max(view.mTopMiniHeight, view.mScreenHeight - view.mTitleHeight - bottom);
	}
}
