/*
 * Touch handler that returns true for every event, consuming all touches on its view without other
 * action.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

final class NoopTouchListener implements View.OnTouchListener {
	NoopTouchListener(MainSearchFragment fragment) {
		this.owner = fragment;
	}

	private final MainSearchFragment owner;

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		return true;
	}
}
