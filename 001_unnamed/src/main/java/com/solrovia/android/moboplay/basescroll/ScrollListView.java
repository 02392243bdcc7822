package com.solrovia.android.moboplay.basescroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.solrovia.android.moboplay.widget.pulltorefresh.PullToRefreshListView;

/**
 * A list inside a MainScrollView: while the parent is scrolled to its end the list scrolls,
 * otherwise the drag moves the parent.
 */
public class ScrollListView extends PullToRefreshListView {

	private MainScrollView parentScrollView;

	public ScrollListView(Context context) {
		super(context);
	}

	public ScrollListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setParentScrollView(MainScrollView parent) {
		parentScrollView = parent;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (parentScrollView != null && ev.getAction() == MotionEvent.ACTION_DOWN) {
			getParent().requestDisallowInterceptTouchEvent(parentScrollView.isAtBottom());
		}
		return super.onInterceptTouchEvent(ev);
	}
}
