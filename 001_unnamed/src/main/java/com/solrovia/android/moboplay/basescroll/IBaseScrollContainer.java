package com.solrovia.android.moboplay.basescroll;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.view.View;

/**
 * The screen that fills a BaseScrollView or DetailBaseScrollView: its parts, the pager of its
 * tabs, and what it does as the page scrolls (factor 0 at the top to 1 with the header gone).
 */
public interface IBaseScrollContainer {
	Activity getActivity();

	View getScrollHeaderView();

	View getHeaderBarView();

	View getBottomView();

	PagerAdapter getPagerAdapter();

	String[] getTitleRes();

	boolean isShowHeaderImage();

	void onScrollChanged(float factor);

	void setScrollHeaderViewData();

	void setHeaderBarViewData();

	void setBottomViewData();
}
