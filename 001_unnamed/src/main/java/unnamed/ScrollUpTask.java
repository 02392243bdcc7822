/*
 * Scrolls the view up by exactly one item height from a start offset, sleeping between steps and
 * posting each offset to the scroll handler as a ScrollUpStep. When the view asks for it, the
 * labels are flipped first.
 */
package unnamed;

import com.elraria.nmarket.assist.SpView;

public final class ScrollUpTask implements Runnable {
	final SpView view;
	private final int pos;

	public ScrollUpTask(final SpView view, final int pos) {
		this.view = view;
		this.pos = pos;
	}

	@Override
	public final void run() {
		if (SpView.shouldFlipTexts(this.view)) {
			// The flip is posted before any step, so on the same handler it runs ahead of the
			// first offset change.
			SpView.getScrollHandler(this.view).post(new FlipTextTask(this));
		}
		// moves up step by step until one item height has been passed
		for (int i = this.pos; i > -SpView.getItemHeight(this.view)
				- SpView.getScrollStep(this.view); i -= SpView.getScrollStep(this.view)) {
			try {
				Thread.sleep(SpView.getStepDelay(this.view));
			} catch (InterruptedException ex) {
				ex.printStackTrace();
			}
			// The final step is clamped to minus the item height; for example, height 30 and step
			// 12 from 0 posts 0, -12, -24 and then -30, and a pending notification sends the
			// target index once and clears the flag.
			if (i <= -SpView.getItemHeight(this.view)) {
				i = -SpView.getItemHeight(this.view);
				if (SpView.isNotifyPending(this.view)) {
					SpView.getScrollHandler(this.view).sendEmptyMessage(
							SpView.getTargetIndex(this.view));
					SpView.setNotifyPending(this.view, false);
				}
			}
			SpView.getScrollHandler(this.view).post(new ScrollUpStep(this, i));
		}
	}
}
