/*
 * With keywords loaded, a click reshuffles them, replays both flow animations and redraws
 * keywordLayout; with an empty list it calls reload instead.
 */
package unnamed;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener {
	RefreshClickListener(MainSearchFragment fragment) {
		this.owner = fragment;
	}

	private final MainSearchFragment owner;

	@Override
	public final void onClick(View v) {
		FlurryEvents.setUserId("Search_Refresh_Event");
		if (owner.keywords.size() > 0) {
			MainSearchFragment.shuffleKeywords(owner);
			MainSearchFragment.animateFlowViews(owner);
			MainSearchFragment.animateSecondFlowViews(owner);
			owner.keywordLayout.invalidate();
		} else {
			owner.reload();
		}
	}
}
