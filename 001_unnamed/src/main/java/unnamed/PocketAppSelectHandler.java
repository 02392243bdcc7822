/*
 * Main-thread handler for the fragment's background tasks. What 1 shows suggestion results in
 * matchList, and what 2 loads match results into the main adapter. Each case then switches mode
 * with selections cleared where that mode clears them.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

final class PocketAppSelectHandler extends Handler {

    final PocketAppSelectFragment fragment;

    PocketAppSelectHandler(final PocketAppSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                // The suggestion adapter is created on the first result and bound to matchList;
                // after that only its items change.
                if (fragment.searchAdapter == null) {
                    fragment.searchAdapter = new SearchSuggestionAdapter(fragment.context,
                            fragment.searchResults);
                    fragment.matchList.setAdapter(fragment.searchAdapter);
                } else {
                    fragment.searchAdapter.setItems(fragment.searchResults);
                }
                // The query sent as obj becomes the adapter's filter.
                fragment.searchAdapter.setFilter((String) msg.obj);
                PocketAppSelectFragment.switchMode(fragment, PocketAppSelectFragment.MODE_DOUBLE_BENEFIT);
                break;
            case 2:
                // Needs appAdapter to exist, which only happens once onLoaded has received a
                // non-empty list.
                fragment.appAdapter.setItems(fragment.matchResults);
                fragment.appAdapter.notifyDataSetChanged();
                PocketAppSelectFragment.switchMode(fragment, PocketAppSelectFragment.MODE_MATCH);
                break;
        }
    }
}
