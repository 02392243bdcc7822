package com.solrovia.android.moboplay.activity.base;

import android.view.View;
import android.view.ViewTreeObserver;

import com.solrovia.android.moboplay.core.AppConfig;

/**
 * Measures the content frame at its first layout: the screen rect the slide menu computes with,
 * and the visible frame.
 */
final class MenuLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	private final SlideMenuFragmentActivity activity;
	private final View content;

	MenuLayoutListener(SlideMenuFragmentActivity activity, View content) {
		this.activity = activity;
		this.content = content;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onGlobalLayout() {
		if (content.getWidth() == 0) {
			return;
		}
		int[] location = new int[2];
		content.getLocationOnScreen(location);
		AppConfig.screenRect.set(location[0], location[1], location[0] + content.getWidth(),
				location[1] + content.getHeight());
		activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(AppConfig.visibleFrame);
		content.getViewTreeObserver().removeGlobalOnLayoutListener(this);
	}
}
