/*
 * GridView that measures at the full height of all its rows instead of scrolling.
 */
package com.elraria.nmarket.view;

import android.content.Context;
import android.util.AttributeSet;

public class GridView extends android.widget.GridView {

	public GridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public GridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
		// MAX_VALUE >> 2 fits MeasureSpec's 30-bit size field and, with AT_MOST, lets the grid
		// report its whole content height.
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
	}
}
