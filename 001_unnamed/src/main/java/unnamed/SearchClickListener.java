/*
 * Search click handler: an empty field brings back the home layer, while any typed word starts a
 * search for it.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

final class SearchClickListener implements View.OnClickListener {
	SearchClickListener(MainSearchFragment fragment) {
		this.owner = fragment;
	}

	private final MainSearchFragment owner;

	@Override
	public final void onClick(View v) {
		// Check empty
		String word = owner.searchEdit.getText().toString();
		if (TextUtils.isEmpty(word))
			owner.showHomeLayer();
		else
			MainSearchFragment.startSearch(owner, word);
	}
}
