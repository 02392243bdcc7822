/*
 * Touch handler that hides the keyboard on touch down but returns false, so the view's normal
 * touch handling still runs.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

final class TouchHideListener implements View.OnTouchListener {
	TouchHideListener(MainSearchFragment fragment) {
		this.owner = fragment;
	}

	private final MainSearchFragment owner;

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			owner.hideKeyboard();
		}
		return false;
	}
}
