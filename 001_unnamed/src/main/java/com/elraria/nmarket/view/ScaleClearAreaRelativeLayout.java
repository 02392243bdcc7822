/*
 * Widens the touch target of the R.id.btn_clear button. The target is a square centred on the
 * button whose side equals this layout's height. A touch inside that square is moved to the
 * button's centre before normal dispatch, so the button receives it.
 */
package com.elraria.nmarket.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.elraria.nmarket.R;

public class ScaleClearAreaRelativeLayout extends RelativeLayout {

	private Button clearButton;

	public ScaleClearAreaRelativeLayout(Context context) {
		this(context, null);
	}

	public ScaleClearAreaRelativeLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ScaleClearAreaRelativeLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		int clearLeft = clearButton.getLeft();
		int clearTop = clearButton.getTop();
		int clearWidth = clearButton.getWidth();
		int clearHeight = clearButton.getHeight();

		int clearCenterLeft = clearLeft + clearWidth / 2;
		int clearCenterTop = clearTop + clearHeight / 2;

		int height = getHeight();
		// The square's side follows the layout height, not the button's size.
		int clickableWidth = height;
		int clickableHeight = height;

		// For example, with layout height 100 and a 40x40 button at left 300, top 20, the centre
		// is (320, 40) and the square runs from (270, -10) to (370, 90).
		int clickableLeft = clearCenterLeft - clickableWidth / 2;
		int clickableTop = clearCenterTop - clickableHeight / 2;
		int clickableRight = clearCenterLeft + clickableWidth / 2;
		int clickableBottom = clearCenterTop + clickableHeight / 2;
		Rect rect = new Rect(clickableLeft, clickableTop, clickableRight,
				clickableBottom);
		// Rect.contains excludes the right and bottom edges. A touch at (369, 50) becomes (320,
		// 40), but one at (370, 50) passes unchanged.
		if (rect.contains((int) ev.getX(), (int) ev.getY())) {
			ev.setLocation(clearCenterLeft, clearCenterTop);
		}
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// Found once after inflation. dispatchTouchEvent uses it on every event.
		this.clearButton = (Button) findViewById(R.id.btn_clear);
	}
}
