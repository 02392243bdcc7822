/*
 * Fetches up to 20 suggested words on a background thread and hands them to MainSearchFragment's
 * handler as message 3, with pendingCount shared as a state flag.
 */
package unnamed;

import android.os.Message;

import java.util.List;

final class RecommendLoadTask implements Runnable {
	RecommendLoadTask(MainSearchFragment fragment, String word) {
		this.owner = fragment;
		this.query = word;
	}

	private final MainSearchFragment owner;
	private final String query;

	@Override
	public final void run() {
		if (1 != owner.pendingCount) { // skip while a request is running
			owner.pendingCount = 1;
			MutablePair result = (MutablePair) new SearchSuggestWordRequest()
					.request(0, 20, query);
			if (result.second != null) {
				owner.hotKeywords = (List<String>) result.second;

				Message msg = Message.obtain(owner.handler,
						3, query);
				// If pendingCount was reset to 0 during the request, as VoiceSearchClickListener
				// does, hotKeywords is still updated but nothing is sent; otherwise state becomes
				// 2 and older queued 3 messages are dropped.
				if (0 != owner.pendingCount) {
					owner.pendingCount = 2;
					owner.handler
							.removeMessages(3);
					msg.sendToTarget();
				}
			}
		}
	}
}
