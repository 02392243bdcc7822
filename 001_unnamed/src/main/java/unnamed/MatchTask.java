/*
 * Background job that runs a keyword app search across all categories with PAGE_SIZE results from
 * offset 0. On status 200 with a body, it stores the result list on the fragment and posts
 * MSG_MATCH_RESULT with the query.
 */
package unnamed;

import android.os.Message;

final class MatchTask implements Runnable {

    final PocketAppSelectFragment fragment;
    private final String query;

    MatchTask(final PocketAppSelectFragment fragment1,
              final String query) {
        this.fragment = fragment1;
        this.query = query;
    }

    @Override
    public final void run() {
        // Without a network, the task ends silently and no message is sent.
        if (NetworkUtil.isNetworkAvailable(fragment.context)) {
            MutablePair response = (MutablePair) new SearchSoftRequest()
            //search by keyword
                    .request(query, "all", PocketAppSelectFragment.PAGE_SIZE, 0);
            // Any other status, or a null body, leaves matchResults unchanged and posts nothing.
            if (200 == (Integer)response.first
                    && response.second != null) {
                fragment.matchResults = ((SearchResult) response.second).list;
                Message.obtain(fragment.handler, PocketAppSelectFragment.MSG_MATCH_RESULT, query).sendToTarget();
            }
        }
    }
}
