package com.solrovia.android.moboplay.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * The button of a bottom bar that shows the download or install state of an app.
 */
public class StatusButton extends Button {

	public StatusButton(Context context) {
		super(context);
	}

	public StatusButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
