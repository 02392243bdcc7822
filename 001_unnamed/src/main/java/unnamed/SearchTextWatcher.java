/*
 * Keeps the search bar in step with the field after each edit: empty text hides the clear button,
 * leaves layer 4 and, on layer 0, restores the voice button; non-empty text shows the clear
 * button, switches to search mode and loads suggestions.
 */
package unnamed;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.elraria.nmarket.R;

final class SearchTextWatcher implements TextWatcher {
	SearchTextWatcher(MainSearchFragment fragment) {
		this.owner = fragment;
	}

	private final MainSearchFragment owner;

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before,
			int count) {
	}

	@Override
	public final void afterTextChanged(Editable s) {
		if (TextUtils.isEmpty(owner.searchEdit.getText())) {

			// Hide
			owner.clearButton.setVisibility(View.INVISIBLE);
			// Same step SearchHandler takes when suggestions come back empty on layer 4.
			if (4 == owner.currentLayer) {
				owner.showPreviousLayer();
			}

			// Set voice mode
			if (owner.currentLayer == 0) {
				// voiceState 0 makes VoiceSearchClickListener run voice search; 1 makes it search
				// the typed word.
				owner.voiceState = 0;
				owner.searchButton
						.setImageResource(R.drawable.btn_search_voice);
			}
		} else {

			// Show
			owner.clearButton.setVisibility(View.VISIBLE);

			// Set search mode
			owner.voiceState = 1;
			owner.searchButton
					.setImageResource(R.drawable.btn_search_search);

			// Update search
			if (!owner.ignoreTextChange) {
				MainSearchFragment.loadMatches(
						owner,
						owner.searchEdit.getText().toString());
			}
		}
	}
}
