/*
 * Runs on the scroll handler's thread: it sets the view's offset to one step of an upward scroll
 * and, when the offset equals minus one item height, reports the target index as shown.
 */
package unnamed;

import com.elraria.nmarket.assist.SpView;

final class ScrollUpStep implements Runnable {
	final ScrollUpTask owner;
	private final int pos;

	ScrollUpStep(final ScrollUpTask owner, final int pos) {
		this.owner = owner;
		this.pos = pos;
	}

	@Override
	public final void run() {
		this.owner.view.setOffset(this.pos);
		if (this.pos == -SpView.getItemHeight(this.owner.view)) {
			SpView.notifyIndexShown(SpView.getTargetIndex(this.owner.view));
		}
	}
}
