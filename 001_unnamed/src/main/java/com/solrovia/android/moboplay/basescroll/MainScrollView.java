package com.solrovia.android.moboplay.basescroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

/**
 * The scroll view of the scroll screens: it reports its scroll position to a listener and,
 * while a child list (the sub scroll widget) can still scroll, leaves vertical drags to it.
 */
public class MainScrollView extends ScrollView {

	public interface OnScrollListener {
		void onScroll(int scrollY);
	}

	/** Set while a vertical drag is handled by the sub scroll widget. */
	protected boolean isScrollV = false;

	private OnScrollListener scrollListener;
	private View subScrollWidget;
	private float lastY;

	public MainScrollView(Context context) {
		super(context);
	}

	public MainScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MainScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnScrollListener(OnScrollListener listener) {
		scrollListener = listener;
	}

	public void setSubScrollWidget(View widget) {
		subScrollWidget = widget;
	}

	/**
	 * Whether this view is scrolled to its end, so further drags belong to the sub widget.
	 */
	public boolean isAtBottom() {
		View child = getChildAt(0);
		return child == null || getScrollY() + getHeight() >= child.getHeight();
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (subScrollWidget != null) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastY = ev.getY();
				isScrollV = false;
				break;
			case MotionEvent.ACTION_MOVE:
				float dy = ev.getY() - lastY;
				// Up drags at the end, and down drags while the list is not at its top, go to the list.
				if ((dy < 0 && isAtBottom()) || (dy > 0 && subScrollWidget.canScrollVertically(-1))) {
					isScrollV = true;
					return false;
				}
				break;
			default:
				break;
			}
		}
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (scrollListener != null) {
			scrollListener.onScroll(t);
		}
	}
}
