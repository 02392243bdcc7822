/*
 * One-shot global layout callback: on the first layout pass it copies the keyword layout's size
 * into MarqueeTextView's static animation offsets and wakes a thread waiting on the
 * "MainSearchFragment" literal.
 */
package unnamed;

import android.view.View;
import android.view.ViewTreeObserver;

final class LayoutReadyListener implements ViewTreeObserver.OnGlobalLayoutListener {
	LayoutReadyListener(MainSearchFragment fragment,
			View v) {
		this.owner = fragment;
		this.rootView = v;
	}

	private final MainSearchFragment owner;
	private final View rootView;

	@SuppressWarnings("deprecation")
	@Override
	public final void onGlobalLayout() {
		// Removed first so later layout passes neither overwrite the offsets nor notify again.
		rootView.getViewTreeObserver()
				.removeGlobalOnLayoutListener(this);
		MarqueeTextView.animOffsetY = owner.keywordLayout.getHeight();
		MarqueeTextView.animOffsetX = owner.keywordLayout.getWidth();
		VolleyLog.logError(
				"onGlobalLayout: maxHeight: %d, maxWidth : %d",
				MarqueeTextView.animOffsetY,
				MarqueeTextView.animOffsetX);
		// String literals are interned, so this monitor is the one any waiter on the same literal
		// holds; notify wakes one such thread.
		synchronized ("MainSearchFragment") {
			"MainSearchFragment".notify();
			VolleyLog.logError("Notify sended");
		}
	}
}
