package com.solrovia.android.moboplay.dustclear;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Changes the height of the view from fromHeight to toHeight (pixels).
 */
class CircleScaleAnimation extends Animation {
	private final View view;
	private final int fromHeight;
	private final int toHeight;

	CircleScaleAnimation(View view, int fromHeight, int toHeight) {
		this.view = view;
		this.fromHeight = fromHeight;
		this.toHeight = toHeight;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		ViewGroup.LayoutParams lp = view.getLayoutParams();
		if (lp != null) {
			lp.height = (int) (fromHeight + (toHeight - fromHeight) * interpolatedTime);
			view.requestLayout();
		}
	}

	@Override
	public boolean willChangeBounds() {
		return true;
	}
}
