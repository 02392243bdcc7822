package com.solrovia.android.moboplay.account.ui;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Opens (type 0) a view from no height to the given height, or closes it (type 1) from that
 * height to none.
 */
public class HeightAnimation extends Animation {

	private final View view;
	private final int from;
	private final int to;

	public HeightAnimation(View view, int type, int height) {
		this.view = view;
		this.from = type == 0 ? 0 : height;
		this.to = type == 0 ? height : 0;
	}

	@Override
	protected void applyTransformation(float interpolatedTime, Transformation t) {
		ViewGroup.LayoutParams params = view.getLayoutParams();
		params.height = (int) (from + (to - from) * interpolatedTime);
		view.setLayoutParams(params);
	}

	@Override
	public boolean willChangeBounds() {
		return true;
	}
}
