/*
 * Pauses banner auto-scroll while a finger is down on the pager and restarts it on any action
 * other than down or move.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

final class AdTouchListener implements View.OnTouchListener {
	final HomeRecommendFragment owner;

	AdTouchListener(HomeRecommendFragment homeRecommendFragment) {
		owner = homeRecommendFragment;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		// In MotionEvent, 0 is ACTION_DOWN and 2 is ACTION_MOVE.
		if ( event.getAction() == 0 ) {
			owner.stopAutoScroll();
		} else if ( event.getAction() != 2 ) {
			owner.startAutoScroll();
		}
		// Returning false leaves the event to the pager, so swiping still works.
		return false;
	}

}
