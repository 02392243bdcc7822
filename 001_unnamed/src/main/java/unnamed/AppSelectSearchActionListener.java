package unnamed;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class AppSelectSearchActionListener implements TextView.OnEditorActionListener {

    final PocketAppSelectFragment fragment;

    AppSelectSearchActionListener(final PocketAppSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Handles the IME search action or an Enter key; event is null for plain IME actions.
        if (actionId == EditorInfo.IME_ACTION_SEARCH
                || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {

            String query = fragment.searchEdit.getText().toString();

            // A new or empty query, or a repeat while in MATCH mode, goes to search(); a repeat
            // elsewhere reuses cached matchResults without a request.
            if (TextUtils.isEmpty(query) || !query.equals(fragment.lastQuery)
                    || fragment.mode == PocketAppSelectFragment.MODE_MATCH) {
                PocketAppSelectFragment.startSearch(fragment, query);
            } else if (fragment.appAdapter != null
                    && fragment.matchResults != null) {
                fragment.appAdapter.setItems(fragment.matchResults);
                fragment.appAdapter.notifyDataSetChanged();
                PocketAppSelectFragment.switchMode(fragment, PocketAppSelectFragment.MODE_MATCH);
            }
            fragment.hideKeyboard();
            // Returning true consumes the action, so the editor runs no default handling.
            return true;
        }

        return false;
    }
}
