/*
 * A TextView subclass that adds no behaviour and only forwards the two XML inflation constructors.
 */
package com.elraria.nmarket.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class LabelTextView extends TextView {

	public LabelTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public LabelTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
