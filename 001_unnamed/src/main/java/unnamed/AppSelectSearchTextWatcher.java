package unnamed;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

final class AppSelectSearchTextWatcher implements TextWatcher {

    final PocketAppSelectFragment fragment;

    AppSelectSearchTextWatcher(final PocketAppSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Every non-empty edit requests suggestions, except text written by search() while
        // suppressSearch is raised; clearing the field posts nothing.
        if (!TextUtils.isEmpty(fragment.searchEdit.getText()) && !fragment.suppressSearch) {
            PocketAppSelectFragment.requestSuggestions(fragment, fragment
                    .searchEdit.getText().toString());
        }
    }
}
