/*
 * Click handler that empties MainSearchFragment's search field by setting its text to an empty
 * string.
 */
package unnamed;

import android.view.View;

final class ClearTextClickListener implements View.OnClickListener {
	ClearTextClickListener(MainSearchFragment fragment) {
		this.owner = fragment;
	}

	private final MainSearchFragment owner;

	@Override
	public final void onClick(View v) {
		owner.searchEdit.setText("");
	}
}
