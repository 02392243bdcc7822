package com.solrovia.android.moboplay.basescroll;

/**
 * The default scroll listener: the top view moves at half the scroll speed.
 */
final class ScrollChangedListenerImpl implements DetailScaleAbleScrollView.ScrollChangedListener {
	private final DetailScaleAbleScrollView view;

	ScrollChangedListenerImpl(DetailScaleAbleScrollView view) {
		this.view = view;
	}

	@Override
	public void onScrollChanged(int l, int t, int oldl, int oldt) {
		if (view.mTopView != null && view.mContentHeight > 0) {
			view.mTopView.scrollTo(0, -t / 2);
		}
	}
}
