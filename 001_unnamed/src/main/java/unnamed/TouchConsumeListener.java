/*
 * Touch handler that hides the keyboard when a touch goes down and returns true, so its view
 * consumes every touch event.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

final class TouchConsumeListener implements View.OnTouchListener {
	TouchConsumeListener(MainSearchFragment fragment) {
		this.owner = fragment;
	}

	private final MainSearchFragment owner;

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			owner.hideKeyboard();
		}
		return true;
	}
}
