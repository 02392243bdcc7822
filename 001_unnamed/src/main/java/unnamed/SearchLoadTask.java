/*
 * Runs one search off the main thread, asking for 20 results at offset 0 with field "devName" when
 * pubMode is 1 (then resetting pubMode) and "all" otherwise, and reports through the handler and
 * resultState.
 */
package unnamed;

import android.os.Message;

final class SearchLoadTask implements Runnable {
	SearchLoadTask(MainSearchFragment fragment, String word) {
		this.owner = fragment;
		this.query = word;
	}

	private final MainSearchFragment owner;
	private final String query;

	@Override
	public final void run() {
		// resultState becomes 1 only with a network connection, then ends at 0 on a non-200 status
		// or 2 after results are handed off.
		if (NetworkUtil.isNetworkAvailable(owner.activity)) {
			owner.resultState = 1;
		}
		SearchSoftRequest request = new SearchSoftRequest();
		MutablePair result;
		if (1 == owner.pubMode) {
			// 通过开发者名字搜索
			result = (MutablePair) request.request(query, "devName",
					20, 0);
			MainSearchFragment.resetPubMode(owner);
		} else {
			result = (MutablePair) request.request(query, "all",
					20, 0);
		}
		// Any status other than 200 sends message 5 for the retry layer; a 200 with a null body
		// sends nothing and leaves resultState as it was.
		if (200 != (Integer) result.first) {
			// Error
			owner.handler
					.sendEmptyMessage(5);
			owner.resultState = 0;
		} else if (result.second != null) {
			// Set before message 2 is sent because SearchHandler reads it to seed the adapter.
			owner.loadedWords = ((SearchResult) result.second).list;

			// Record search
			owner.saveSearchHistory(query,
					((SearchResult) result.second).total);

			// Reprot search word
			StatisticsManager.reportSearchWord(query,
					((SearchResult) result.second).total,
					owner.scrolling);
			// Cleared after reporting, so later searches report false unless a marquee click sets
			// it again.
			owner.scrolling = false;

			// Show match
			Message.obtain(owner.handler,
					2, query)
					.sendToTarget();
			owner.resultState = 2;
		}
	}
}
