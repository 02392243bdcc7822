package com.solrovia.android.moboplay.basescroll;

/**
 * Fades the header bar in as the detail page scrolls up over its header.
 */
final class DetailBaseScrollListener implements MainScrollView.OnScrollListener {
	private final DetailBaseScrollView view;

	DetailBaseScrollListener(DetailBaseScrollView view) {
		this.view = view;
	}

	@Override
	public void onScroll(int scrollY) {
		if (view.mContainer == null) {
			return;
		}
		int range = view.mScrollHeaderContainer.getHeight() - view.mHeaderBarContainer.getHeight();
		float factor = range <= 0 ? 1f : Math.min(1f, Math.max(0f, scrollY / (float) range));
		if (view.mHeaderBarBgDrawable != null) {
			view.mHeaderBarBgDrawable.setAlpha((int) (factor * 255));
		}
		view.mContainer.onScrollChanged(factor);
	}
}
