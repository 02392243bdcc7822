/*
 * Handles the keyboard's search action or an Enter key on the search field by searching the
 * field's text and hiding the keyboard, returning true so the action counts as consumed.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class SearchEditorActionListener implements TextView.OnEditorActionListener {
	SearchEditorActionListener(MainSearchFragment fragment) {
		this.owner = fragment;
	}

	private final MainSearchFragment owner;

	@Override
	public final boolean onEditorAction(TextView v, int actionId,
			KeyEvent event) {
		boolean handled = false;
		// event is null for plain IME actions, so it is checked before reading the key code; other
		// actions return false.
		if (EditorInfo.IME_ACTION_SEARCH == actionId
				|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
			if (FlurryEvents.flurryEnabled) {
				FlurryEvents.logEvent(
						"Search_Keyboard_Event",
						FlurryEvents.keywordParams(owner.searchEdit
								.getText().toString()));
				VolleyLog.logVerbose(
						"Flurry in %s",
						"Search_Keyboard_Event");
			}
			MainSearchFragment.startSearch(owner,
					owner.searchEdit.getText().toString());
			owner.hideKeyboard();
			handled = true;
		}
		return handled;
	}
}
