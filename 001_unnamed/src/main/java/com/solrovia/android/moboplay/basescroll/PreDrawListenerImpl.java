package com.solrovia.android.moboplay.basescroll;

import android.view.ViewTreeObserver;

/**
 * Lays the page out once its views have their sizes, then removes itself.
 */
final class PreDrawListenerImpl implements ViewTreeObserver.OnPreDrawListener {
	private final SimpleBaseScrollView view;

	PreDrawListenerImpl(SimpleBaseScrollView view) {
		this.view = view;
	}

	@Override
	public boolean onPreDraw() {
		if (view.mRootView == null || view.mContainer == null) {
			return true;
		}
		if (view.mHeaderBarContainer.getHeight() > 0) {
			view.mRootView.getViewTreeObserver().removeOnPreDrawListener(this);
			view.initLayout();
		}
		return true;
	}
}
