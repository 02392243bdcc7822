/*
 * Enlarges the tap area of the R.id.btn_apk_download button. Any touch at or right of the button's
 * left edge is moved to the button's top-left corner before normal dispatch, where
 * RelativeLayout's hit test finds the button.
 */
package com.elraria.nmarket.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.elraria.nmarket.R;

public class ScaleAreaRelativeLayout extends RelativeLayout {

	private View downloadButton;
	
	public ScaleAreaRelativeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScaleAreaRelativeLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only x is tested. For example, with the button's left edge at 600, a touch at (650, 10)
		// is sent on as (600, buttonTop).
		if (ev.getX() >= downloadButton.getLeft()) {
			int downloadLeft = downloadButton.getLeft();
			int downloadTop = downloadButton.getTop();
			
			ev.setLocation(downloadLeft, downloadTop);
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		// Found once after inflation. dispatchTouchEvent reads it on every event.
		this.downloadButton = findViewById(R.id.btn_apk_download);
	}
}
