/*
 * ScrollView whose touch interception is decided by a GestureDetector using DetailScrollListener.
 * Only when the ScrollView itself would intercept does the detector's result decide.
 * touchInterceptEnabled is reset to true on every ACTION_UP. The static accessors let the
 * listener, which holds this view, read and change it.
 */
package com.elraria.nmarket.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

import unnamed.DetailScrollListener;

public class DetailScrollView extends ScrollView {

    private GestureDetector gestureDetector = new GestureDetector(new DetailScrollListener(this));
    private boolean touchInterceptEnabled = true;

    public DetailScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static void setTouchInterceptEnabled(DetailScrollView dsv, boolean isEnable) {
        dsv.touchInterceptEnabled = isEnable;
    }

    public static boolean isTouchInterceptEnabled(DetailScrollView dsv) {
        return dsv.touchInterceptEnabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Each ACTION_UP resets the flag, so a change made during one gesture does not carry into
        // the next.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            DetailScrollView.setTouchInterceptEnabled(this, true);
        }

        // The detector sees only events the ScrollView would already intercept; the rest go to
        // child views.
        boolean intercept = super.onInterceptTouchEvent(event);
        if (intercept) {
            return gestureDetector.onTouchEvent(event);
        }
        return false;
    }
}
