/*
 * Background Runnable that steps a position from startPosition up to the SpView.d limit by
 * SpView.e, sleeping SpView.f between steps and posting each step as a SpViewPositionUpdater.
 */
package unnamed;

import com.elraria.nmarket.assist.SpView;

public final class SpViewScroller implements Runnable {
	final SpView spView;
	private final int startPosition;

	/**
	 * 滚动器
	 */
	public SpViewScroller(SpView spView, int startPosition) {
		this.spView = spView;
		this.startPosition = startPosition;
	}

	public final void run() {
		if (SpView.a_5(spView)) {
			SpView.a_2(spView).post(new SpViewTextUpdater(this));
		}
		int i = this.startPosition;
		// The extra SpView.e in the bound allows one pass past the limit, which is clamped to it:
		// with start 0, step 30 and limit 100, the posts are 0, 30, 60, 90, 100.
		while (i < SpView.d(spView) + SpView.e(spView)) {
			try {
				Thread.sleep(SpView.f(spView));
			} catch (InterruptedException e) {
				// An interrupt only skips the rest of that sleep, and the loop goes on.
				e.printStackTrace();
			}
			if (i >= SpView.d(spView)) {
				i = SpView.d(spView);
				SpView.a(spView, true);
				if (SpView.b_4(spView)) {
					SpView.a_2(spView).sendEmptyMessage(
							SpView.g(spView));
					SpView.b_3(spView);
				}
			}
			SpView.a_2(spView).post(
					new SpViewPositionUpdater(this, i));
			i += SpView.e(spView); 
		}
	}
}
