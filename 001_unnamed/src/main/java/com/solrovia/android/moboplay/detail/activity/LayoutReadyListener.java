package com.solrovia.android.moboplay.detail.activity;

import android.view.View;
import android.view.ViewTreeObserver;

import com.solrovia.android.moboplay.core.AppConfig;

/**
 * At the first layout: the visible frame the detail page sizes itself by.
 */
final class LayoutReadyListener implements ViewTreeObserver.OnGlobalLayoutListener {
	private final DetailActivity activity;
	private final View decorView;

	LayoutReadyListener(DetailActivity activity, View decorView) {
		this.activity = activity;
		this.decorView = decorView;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onGlobalLayout() {
		if (decorView.getHeight() == 0) {
			return;
		}
		decorView.getWindowVisibleDisplayFrame(AppConfig.visibleFrame);
		decorView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}
}
