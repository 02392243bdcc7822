package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.elraria.nmarket.provider.MarketProvider;

/***
 * 搜索结果列表歌历史记录列表的事件监听器
 *
 */
final class SearchHistoryItemClickListener implements AdapterView.OnItemClickListener {
	SearchHistoryItemClickListener(MainSearchFragment fragment) {
		this.owner = fragment;
	}

	private final MainSearchFragment owner;

	@Override
	public final void onItemClick(AdapterView l, View v, int position,
			long id) {
		// Row 0 clears history, so history item i sits at position i + 1, hence get(position - 1).
		// Clearing empties both the provider table and the in-memory list. Positions past the
		// history size do nothing.
		if (position == 0) {
			// Clear history
			owner.activity.getContentResolver().delete(
					MarketProvider.SEARCH_HISTORY_URI, null, null);
			MainSearchFragment.searchHistory.clear();
			owner.currentQuery = "";
			owner.historyList.setVisibility(View.GONE);
			if (owner.historyAdapter != null)
				owner.historyAdapter.notifyDataSetChanged();
			owner.showPreviousLayer();
		} else if (position <= MainSearchFragment.searchHistory
				.size()) {

			// Search key from history
			MainSearchFragment.startSearch(
					owner,
					MainSearchFragment.searchHistory
							.get(position - 1).name);
			FlurryEvents.logEvent(
					"Search_History_Event",
					FlurryEvents.positionParams(
							MainSearchFragment.searchHistory
									.get(position - 1).name,
							position));
		}
	}
}
