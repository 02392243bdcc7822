package unnamed;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener {
	RefreshClickListener(MainSearchFragment fragment) {
		this.owner = fragment;
	}

	private final MainSearchFragment owner;

	@Override
	public final void onClick(View v) {
		Analytics.setUserId("Search_Refresh_Event");
		// With keywords loaded, the layout is redrawn in place. With none, hot words are fetched
		// again.
		if (owner.keywords.size() > 0) {
			MainSearchFragment.access$3000(owner);
			MainSearchFragment.access$3700(owner);
			MainSearchFragment.access$4400(owner);
			owner.keywordLayout.invalidate();
		} else {
			owner.reloadHotWords();
		}
	}
}
