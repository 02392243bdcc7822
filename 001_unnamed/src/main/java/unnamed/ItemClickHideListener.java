/*
 * List item click handler that only hides the soft keyboard through
 * MainSearchFragment.hideKeyboard, whichever item was clicked.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

final class ItemClickHideListener implements AdapterView.OnItemClickListener {
	ItemClickHideListener(MainSearchFragment fragment) {
		this.owner = fragment;
	}

	private final MainSearchFragment owner;

	@Override
	public final void onItemClick(AdapterView<?> parent, View v, int pos,
			long id) {
		owner.hideKeyboard();
	}
}
