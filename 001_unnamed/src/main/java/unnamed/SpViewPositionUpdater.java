/*
 * Runnable that the scroller posts to the view's handler to apply one position to the SpView; when
 * the position equals SpView.d it also calls SpView.b.
 */
package unnamed;

import com.elraria.nmarket.assist.SpView;

final class SpViewPositionUpdater implements Runnable {
	final SpViewScroller scroller;
	private final int position;

	SpViewPositionUpdater(SpViewScroller scroller, int position) {
		this.scroller = scroller;
		this.position = position;
	}

	public final void run() {
		scroller.spView.a(position);
		if (position == SpView.d(scroller.spView)) {
			SpView.b(SpView.g(scroller.spView));
		}
	}
}
