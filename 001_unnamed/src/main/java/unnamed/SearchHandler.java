/*
 * Main-thread dispatcher for MainSearchFragment: background tasks fill the fragment's fields, then
 * post a numbered message whose case updates the views. 1 starts the keyword flow animation, 2
 * shows search results from SearchLoadTask, 3 shows suggestions from RecommendLoadTask, 4 moves a
 * history entry to the front and 5 shows the retry layer.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.elraria.nmarket.R;

import java.util.Iterator;

final class SearchHandler extends Handler {
	SearchHandler(MainSearchFragment fragment) {
		this.owner = fragment;
	}

	private final MainSearchFragment owner;

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
			// Show typing highlights
			case 1 :
				VolleyLog.logDebug("KeyWordSize %d", owner.keywords.size());
				if (owner.keywords.size() > 0) {
					VolleyLog.logDebug("startAnimation");
					MainSearchFragment.initFlowPositions(owner);
					MainSearchFragment.shuffleKeywords(owner);
					MainSearchFragment.animateFlowViews(owner);
					owner.keywordLayout.invalidate();
				}
				break;

			// Search key result
			case 2 :
				// The result source is built once and reused with its keyword replaced; a new
				// PagingAdapter is made each time and seeded with loadedWords, which
				// SearchLoadTask sets before sending 2.
				if (owner.voiceHelper == null)
					owner.voiceHelper = new SearchResultSource(
							owner, owner.activity);

				owner.voiceHelper.keyword = (String) msg.obj;
				owner.matchAdapter = new PagingAdapter(
						owner.activity, owner.voiceHelper,
						20,
						R.layout.common_bucket_entry);
				owner.matchAdapter.setItems(owner.loadedWords);
				owner.searchList.setAdapter(owner.matchAdapter);
				if (owner.loadedWords.size() > 0) {
					owner.showSearchList();
				} else
					owner.showNoResults();

				break;
			case 3 :
				if (owner.dataCache == null) {
					owner.dataCache = new SearchSuggestionAdapter(
							owner.activity, owner.hotKeywords);
					owner.matchList.setAdapter(owner.dataCache);
				} else {
					owner.dataCache.setItems(owner.hotKeywords);
				}
				owner.dataCache.setFilter((String) msg.obj);
				// The match layer opens only while pendingCount is 2, the value RecommendLoadTask
				// sets just before sending; empty suggestions on layer 4 step back to the previous
				// layer.
				if (2 == owner.pendingCount) {
					owner.showMatchLayer();
				}
				if (owner.hotKeywords.size() <= 0
						&& 4 == owner.currentLayer) {
					owner.showPreviousLayer();
				}
				break;

			// Pop returned history key
			case 4 : {
				CacheEntry entry = (CacheEntry) msg.obj;
				Iterator<CacheEntry> iter = MainSearchFragment.searchHistory
						.iterator();
				// At most one older entry with the same name is removed, then the new entry goes
				// to index 0, so a repeated search moves to the top instead of appearing twice;
				// the break right after remove keeps the iterator from advancing over the changed
				// list.
				while (iter.hasNext()) {
					CacheEntry item = iter.next();
					if (entry.name.equals(item.name)) {
						MainSearchFragment.searchHistory.remove(item);
						break;
					}
				}
				MainSearchFragment.searchHistory.add(0, entry);
				if (owner.historyAdapter != null) {
					owner.historyAdapter.notifyDataSetChanged();
				}
				break;
			}
			case 5 :
				owner.showRetryLayer();
				break;
		}
	}
}
