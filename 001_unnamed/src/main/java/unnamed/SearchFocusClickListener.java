/*
 * Acts only while flowLayout is visible: the history layer opens when searchHistory has entries,
 * the home layer otherwise.
 */
package unnamed;

import android.view.View;

final class SearchFocusClickListener implements View.OnClickListener {
	SearchFocusClickListener(MainSearchFragment fragment) {
		this.owner = fragment;
	}

	private final MainSearchFragment owner;

	@Override
	public final void onClick(View v) {
		VolleyLog.logVerbose("mSearchText, clear focus and show input");
		if (View.VISIBLE == owner.flowLayout.getVisibility()) {

			// Show input layer
			if (MainSearchFragment.searchHistory.size() > 0) {
				owner.showHistoryLayer();
			} else {
				owner.showHomeLayer();
			}
		}
	}
}
