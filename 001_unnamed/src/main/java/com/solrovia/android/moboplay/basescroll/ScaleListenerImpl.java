package com.solrovia.android.moboplay.basescroll;

import android.view.View;

/**
 * The default scale listener: keeps the top view state and shows the screenshot indicator
 * only while the top view is expanded.
 */
final class ScaleListenerImpl implements DetailScaleAbleScrollView.ScaleListener {
	private final DetailScaleAbleScrollView view;

	ScaleListenerImpl(DetailScaleAbleScrollView view) {
		this.view = view;
	}

	@Override
	public void onScale(int height) {
		if (height > view.mTopMiniHeight && height < view.mContentHeight) {
			view.mTvState = DetailScaleAbleScrollView.TopViewState.Scaling;
		}
	}

	@Override
	public void onReachStart() {
		view.mTvState = DetailScaleAbleScrollView.TopViewState.ReachStart;
		if (view.mIndicator != null) {
			view.mIndicator.setVisibility(View.GONE);
		}
	}

	@Override
	public void onReachEnd() {
		view.mTvState = DetailScaleAbleScrollView.TopViewState.ReachEnd;
		if (view.mIndicator != null) {
			view.mIndicator.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClickStart() {
		view.mTvState = DetailScaleAbleScrollView.TopViewState.Scaling;
	}

	@Override
	public void onClickEnd() {
		view.mTvState = DetailScaleAbleScrollView.TopViewState.Scaling;
	}
}
