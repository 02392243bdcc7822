/*
 * Click on a search suggestion: it hides the keyboard, reads the suggestion string from the
 * fragment's searchAdapter, and either shows the existing matches again or starts a new match
 * search.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

final class AppItemClickListener implements AdapterView.OnItemClickListener {

    final PocketAppSelectFragment fragment;

    AppItemClickListener(final PocketAppSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        fragment.hideKeyboard();
        String query = (String) fragment.searchAdapter.getItem(position);

        // Repeating the last query switches to match mode without a new request and keeps the
        // current selection.
        if (query.equals(fragment.lastQuery)) {
            PocketAppSelectFragment.showMatches(fragment);
        } else {
            PocketAppSelectFragment.startSearch(fragment, query);
        }
    }
}
