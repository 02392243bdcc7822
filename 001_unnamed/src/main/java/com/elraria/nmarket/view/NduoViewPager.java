/*
 * A ViewPager for a banner that reports taps. When a release lands within 10 px of the press
 * point, it passes the adapter's currentIndex to the registered IndexCallback. On down, move and
 * up it asks the parent not to intercept, so an enclosing scroller does not take the gesture.
 * Exceptions from ViewPager's own touch handling are caught and printed, and the event then counts
 * as unhandled.
 */
package com.elraria.nmarket.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import unnamed.DensityUtil;
import unnamed.IndexCallback;
import unnamed.LazyPagerAdapter;

public class NduoViewPager extends ViewPager {

	/**
	 * The press point, saved on ACTION_DOWN for the tap test on ACTION_UP.
	 */
	private float downX;
	private float downY;
	private IndexCallback bannerClickListener;

	public NduoViewPager(Context context) {
		this(context, null);
	}

	public NduoViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		// In landscape the page margin becomes 5 dp. setPageMargin recomputes the scroll position
		// with the width at this moment, then requests a layout.
		if (DensityUtil.isLandscape(context)) {
			int margin = DensityUtil.dpToPx(5);
			setPageMargin(margin);
		}
	}

	public final void setBannerClickListener(IndexCallback l) {
		bannerClickListener = l;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean useOverflow = false;
		boolean requestDisallowIntercept = false;

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			downX = ev.getX();
			downY = ev.getY();
			requestDisallowIntercept = true;
			break;
		}
		case MotionEvent.ACTION_UP: {
			float upX = ev.getX();
			float upY = ev.getY();
			// a release close to the press point counts as a click
			boolean inRegion = upX >= (downX - 10) && upX <= (downX + 10)
					&& upY >= (downY - 10) && upY <= (downY + 10);
			// For example, a press at (100, 50) and a release at (108, 45) count as a tap, but a
			// release at (111, 50) does not. The cast requires a LazyPagerAdapter.
			if (inRegion && bannerClickListener != null) {
				bannerClickListener.onIndexChanged(((LazyPagerAdapter) getAdapter()).currentIndex);
			}
			requestDisallowIntercept = true;
			break;
		}
		case MotionEvent.ACTION_MOVE:
			requestDisallowIntercept = true;
			break;
		}

		// Runs for every event. Any action other than down, move or up passes false and lets the
		// parent intercept again.
		getParent().requestDisallowInterceptTouchEvent(requestDisallowIntercept);

		try {
			// useOverflow stays false if the superclass throws.
			useOverflow = super.onTouchEvent(ev);
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return useOverflow;
	}
}
