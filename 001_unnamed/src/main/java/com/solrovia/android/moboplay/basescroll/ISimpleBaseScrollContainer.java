package com.solrovia.android.moboplay.basescroll;

import android.app.Activity;
import android.view.View;

/**
 * The screen that fills a SimpleBaseScrollView: its parts, the header's share of the width
 * (height scale), and what it does as the page scrolls or asks for a refresh.
 */
public interface ISimpleBaseScrollContainer {
	Activity getActivity();

	View getScrollHeaderView();

	View getHeaderBarView();

	View getContentView();

	View getBottomView();

	float getHeadHeightScale();

	void onScrollChanged(float factor);

	void requestHeadLayout(int height);

	void requestRefresh();
}
