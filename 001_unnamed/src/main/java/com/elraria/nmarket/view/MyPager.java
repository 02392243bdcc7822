/*
 * A ViewPager that can leave one child area to that child. Once an id is set, a touch whose raw
 * screen point falls inside that child's on-screen bounds is not intercepted, so the child gets
 * the gesture. With the id at 0, it behaves like a plain ViewPager.
 */
package com.elraria.nmarket.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.elraria.nmarket.R;

public class MyPager extends ViewPager {

	private int advertisingId;
	
	public MyPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public final void setAdvertisingRegion() {
		this.advertisingId = R.id.advertising;
	}

	/**
	 * Like setAdvertisingRegion, for the child with the given id.
	 */
	public final void setIgnoredViewId(int id) {
		this.advertisingId = id;
	}
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (advertisingId > 0) {
			// The child is looked up among the pager's descendants on every intercept call. If it
			// is not found, normal intercepting applies.
			View view = findViewById(advertisingId);
			if (view != null) {
				Rect advTouchedRect = new Rect();
				int[] location = new int[2];
				view.getLocationOnScreen(location);
				// the advertising area on screen
				advTouchedRect.set(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight());
				// Both sides are in screen coordinates. For example, a view at (0, 200) sized
				// 720x300 covers x 0 to 720 and y 200 to 500.
				if (advTouchedRect.contains((int) event.getRawX(), (int) event.getRawY())) {
					return false;
				}
			}
		}
		
		return super.onInterceptTouchEvent(event);
	}

}
