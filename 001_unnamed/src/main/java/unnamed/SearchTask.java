/*
 * Background job that requests up to 20 suggested words for the query from offset 0. When a body
 * comes back, it stores the words on the fragment and posts MSG_SEARCH_RESULT with the query.
 * Unlike MatchTask, it checks no network state or status code.
 */
package unnamed;

import android.os.Message;

import java.util.List;

final class SearchTask implements Runnable {

    final PocketAppSelectFragment fragment;
    private final String query;

    SearchTask(final PocketAppSelectFragment fragment,
               final String query) {
        this.fragment = fragment;
        this.query = query;
    }

    @Override
    public final void run() {
        MutablePair response = (MutablePair) new SearchSuggestWordRequest().request(0, 20, query);

        if (response.second != null) {
            fragment.searchResults = (List) response.second;
            // Any suggestion message still queued is dropped before this one is posted.
            fragment.handler.removeMessages(PocketAppSelectFragment.MSG_SEARCH_RESULT);
            Message.obtain(fragment.handler, PocketAppSelectFragment.MSG_SEARCH_RESULT, query).sendToTarget();
        }
    }
}
