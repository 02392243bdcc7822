/*
 * Click handler holding two MarqueeTextViews: it logs a Search_Search_Event with the first view's
 * text, sets owner.scrolling for SearchLoadTask's report, and searches with the second view's
 * text.
 */
package unnamed;

import android.view.View;

final class SearchTextClickListener implements View.OnClickListener {
	SearchTextClickListener(MainSearchFragment fragment,
			MarqueeTextView v1, MarqueeTextView v2) {
		this.owner = fragment;
		this.firstInput = v1;
		this.secondInput = v2;
	}

	private final MainSearchFragment owner;
	private final MarqueeTextView firstInput;
	private final MarqueeTextView secondInput;

	@Override
	public final void onClick(View v) {
		FlurryEvents.logEvent(
				"Search_Search_Event",
				FlurryEvents.keywordParams(firstInput.getText()
						.toString()));
		owner.scrolling = true;
		MainSearchFragment.startSearch(owner,
				(String) secondInput.getText());
	}
}
