/*
 * Moves the offset from a negative start toward 0 in scroll-step increments, sleeping between
 * steps and posting each position to the view's handler as a ScrollBackStep.
 */
package unnamed;

import com.elraria.nmarket.assist.SpView;

public final class ScrollBackTask implements Runnable {
	final SpView view;
	private final int pos;

	public ScrollBackTask(final SpView view, final int pos) {
		this.view = view;
		this.pos = pos;
	}

	@Override
	public final void run() {
		for (int i = this.pos; i < SpView.getScrollStep(this.view); i += SpView
				.getScrollStep(this.view)) {
			try {
				Thread.sleep(SpView.getStepDelay(this.view));
			} catch (InterruptedException ex) {
				ex.printStackTrace();
			}
			// A step at or past 0 is clamped to 0 and the loop then ends; for example, step 10
			// from -25 posts -25, -15, -5 and then 0.
			if (i >= 0) {
				i = 0;
			}
			SpView.getScrollHandler(this.view).post(new ScrollBackStep(this, i));
		}
	}
}
