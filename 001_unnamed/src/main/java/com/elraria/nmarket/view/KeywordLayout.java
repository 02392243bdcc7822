/*
 * Positions MarqueeTextView children at absolute coordinates. onMeasure gives each child an exact
 * size of getTextPivotX by getTextPivotY. onLayout then puts the child's top-left corner at its
 * text position or its target position, depending on getState. A child with any other state, or
 * one that is not a MarqueeTextView, is not laid out here.
 */
package com.elraria.nmarket.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import unnamed.MarqueeTextView;

public class KeywordLayout extends ViewGroup {

	/**
	 * State value for which the child is placed at getTextX, getTextY.
	 */
	private static final int CANLAYOUT_INIT = 0;
	/**
	 * State value for which the child is placed at getTargetX, getTargetY.
	 */
	private static final int CANLAYOUT_AFTER_ANIM = 1;

	public KeywordLayout(Context context) {
		this(context, null);
	}

	public KeywordLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public KeywordLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// Stops one touch sequence from being split across several children. The call exists
			// only from API 11, hence the version check.
			setMotionEventSplittingEnabled(false);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int count = getChildCount();
		MarqueeTextView childView = null;
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			if (child instanceof MarqueeTextView) {
				childView = (MarqueeTextView) child;
				if (childView.getState() == CANLAYOUT_INIT) {
					// The pivot values act as width and height. For example, text position (40,
					// 100) with pivots 120 and 30 gives bounds (40, 100, 160, 130).
					child.layout(childView.getTextX(), childView.getTextY(),
							childView.getTextX() + childView.getTextPivotX(),
							childView.getTextY() + childView.getTextPivotY());
				} else if (CANLAYOUT_AFTER_ANIM == childView.getState()) {
					child.layout(childView.getTargetX(),
							childView.getTargetY(),
							childView.getTargetX() + childView.getTextPivotX(),
							childView.getTargetY() + childView.getTextPivotY());
				}
			}
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The superclass call sets this layout's own size from the specs. The children are then
		// sized exactly, whatever the parent's specs are.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int count = getChildCount();
		MarqueeTextView childView = null;
		for (int i = 0; i < count; i++) {
			View child = getChildAt(i);
			childView = (MarqueeTextView) child;
			child.measure(MeasureSpec.makeMeasureSpec(childView.getTextPivotX(),
					MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(childView.getTextPivotY(),
							MeasureSpec.EXACTLY));
		}
	}

}
