/*
 * Runs on the scroll handler's thread: it sets the view's offset to one step position and, when
 * that position is 0, reports the first index as shown.
 */
package unnamed;

import com.elraria.nmarket.assist.SpView;

final class ScrollDownStep implements Runnable {
	final ScrollDownTask owner;
	private final int pos;

	ScrollDownStep(final ScrollDownTask owner, final int pos) {
		this.owner = owner;
		this.pos = pos;
	}

	@Override
	public final void run() {
		this.owner.view.setOffset(this.pos);
		if (this.pos == 0) {
			SpView.notifyIndexShown(SpView.getFirstIndex(this.owner.view));
		}
	}
}
