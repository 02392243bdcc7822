/*
 * Gallery that ignores flings, takes every move event away from its children, and scrolls faster
 * than the finger.
 */
package com.elraria.nmarket.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Gallery;

public class GalleryView extends Gallery {

	public GalleryView(Context context) {
		super(context);
	}

	public GalleryView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GalleryView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public boolean onFling(final MotionEvent e1, final MotionEvent e2, final float velocityX, final float velocityY) {
		return false;
	}

	public boolean onInterceptTouchEvent(final MotionEvent ev) {
		// Intercepting on ACTION_MOVE lets the gallery scroll even when a child handles the touch.
		return ev.getAction() == MotionEvent.ACTION_MOVE;
	}

	public boolean onScroll(final MotionEvent e1, final MotionEvent e2, final float distanceX, final float distanceY) {
		// Scroll distance is scaled by 1.5, so a 20 px drag scrolls 30 px.
		return super.onScroll(e1, e2, 1.5f * distanceX, 1.5f * distanceY);
	}
}
