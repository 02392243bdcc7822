/*
 * Runnable posted once, at the start of a scroll, that passes new index values to SpView.a and
 * SpView.b around the SpView.a_7 array, then clears three text views.
 */
package unnamed;

import android.widget.TextView;

import com.elraria.nmarket.assist.SpView;

final class SpViewTextUpdater implements Runnable {
	final SpViewScroller scroller;

	SpViewTextUpdater(SpViewScroller scroller) {
		this.scroller = scroller;
	}

	public final void run() {
		// A value of 1 gives 0 and the array's last index, and 0 wraps to the last and
		// second-to-last indices. Any other value passes one less, and the second call uses
		// SpView.a read again after the first.
		if (SpView.a(scroller.spView) == 1) {
			SpView.a(scroller.spView,
					SpView.a(scroller.spView) - 1);
			SpView.b(scroller.spView,
					SpView.a_7().length - 1);
		} else {
			if (SpView.a(scroller.spView) == 0) {
				SpView.a(scroller.spView,
						SpView.a_7().length - 1);
				SpView.b(scroller.spView,
						SpView.a_7().length - 2);
			} else {
				SpView.a(scroller.spView,
						SpView.a(scroller.spView) - 1);
				SpView.b(scroller.spView,
						SpView.a(scroller.spView) - 1);
			}
		}
		// Null text leaves each view empty.
		TextView firstView = SpView.a();
		SpView.a_8();
		SpView.a(scroller.spView);
		firstView.setText(
				(CharSequence) null);
		TextView secondView = SpView.b();
		SpView.a_8();
		SpView.b(scroller.spView);
		secondView.setText(
				(CharSequence) null);
		TextView thirdView = SpView.c();
		SpView.a_8();
		SpView.c(scroller.spView);
		thirdView.setText(
				(CharSequence) null);
		SpView.a_4(scroller.spView);
	}
}
