package com.solrovia.android.moboplay.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The download button of the detail and one-key screens.
 */
public class ProgressButton extends Button {

	public ProgressButton(Context context) {
		super(context);
	}

	public ProgressButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
