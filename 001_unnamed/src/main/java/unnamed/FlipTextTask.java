/*
 * Moves the scrolling view's first and second item indexes forward by one, wrapping at the end of
 * the item array, then clears its three labels and asks the view to refresh them.
 */
package unnamed;

import android.widget.TextView;

import com.elraria.nmarket.assist.SpView;

final class FlipTextTask implements Runnable {
	final ScrollUpTask owner;

	FlipTextTask(final ScrollUpTask owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		// With 5 items, first 3 becomes 4 with second 0, first 4 wraps to 0 with second 1, and
		// first 1 becomes 2 with second 3.
		if (SpView.getFirstIndex(this.owner.view) == SpView.getItems().length - 2) {
			SpView.setFirstIndex(this.owner.view, SpView.getFirstIndex(this.owner.view) + 1);
			SpView.setSecondIndex(this.owner.view, 0);
		} else if (SpView.getFirstIndex(this.owner.view) == SpView.getItems().length - 1) {
			SpView.setFirstIndex(this.owner.view, 0);
			SpView.setSecondIndex(this.owner.view, 1);
		} else {
			SpView.setFirstIndex(this.owner.view, SpView.getFirstIndex(this.owner.view) + 1);
			// This reads the first index after it has been incremented, so second ends up one past
			// the new first.
			SpView.setSecondIndex(this.owner.view, SpView.getFirstIndex(this.owner.view) + 1);
		}
		// clear the three labels, then let the view refresh them
		final TextView first = SpView.getFirstTextView();
		SpView.getTexts();
		SpView.getFirstIndex(this.owner.view);
		first.setText(null);
		final TextView second = SpView.getSecondTextView();
		SpView.getTexts();
		SpView.getSecondIndex(this.owner.view);
		second.setText(null);
		final TextView third = SpView.getThirdTextView();
		SpView.getTexts();
		SpView.getThirdIndex(this.owner.view);
		third.setText(null);
		SpView.refreshTexts(this.owner.view);
	}
}
