package com.solrovia.android.moboplay.basescroll;

/**
 * Makes the header bar more opaque as the page scrolls up over the header, and tells the
 * screen.
 */
final class ScrollListenerImpl implements MainScrollView.OnScrollListener {
	private final SimpleBaseScrollView view;

	ScrollListenerImpl(SimpleBaseScrollView view) {
		this.view = view;
	}

	@Override
	public void onScroll(int scrollY) {
		if (view.mContainer == null || view.headerBarView == null) {
			return;
		}
		int range = view.mScrollHeaderContainer.getHeight() - view.mHeaderBarContainer.getHeight();
		float factor = range <= 0 ? 1f : Math.min(1f, Math.max(0f, scrollY / (float) range));
		view.mHeaderAlpha = (int) (factor * 255);
		view.setHeadDrawableAlpha(view.mHeaderAlpha);
		view.mContainer.onScrollChanged(factor);
	}
}
