/*
 * Click handler tied to one MarqueeTextView: it logs a Search_Search_Event with its text, sets
 * owner.scrolling, which SearchLoadTask passes to reportSearchWord, and searches for that text.
 */
package unnamed;

import android.view.View;

final class SearchButtonClickListener implements View.OnClickListener {
	SearchButtonClickListener(MainSearchFragment fragment,
			MarqueeTextView v) {
		this.owner = fragment;
		this.input = v;
	}

	private final MainSearchFragment owner;
	private final MarqueeTextView input;

	@Override
	public final void onClick(View v) {
		FlurryEvents.logEvent(
				"Search_Search_Event",
				FlurryEvents.keywordParams(input.getText()
						.toString()));
		owner.scrolling = true;
		MainSearchFragment.startSearch(owner, (String) input.getText());
	}
}
