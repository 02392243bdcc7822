package unnamed;

import android.view.View;

final class VoiceSearchClickListener implements View.OnClickListener {
	VoiceSearchClickListener(MainSearchFragment fragment) {
		this.owner = fragment;
	}

	private final MainSearchFragment owner;

	@Override
	public final void onClick(View v) {
		String word = owner.searchEdit.getText().toString();
		// In voiceState 0, voice input cycles: idle starts, listening stops, recognizing cancels,
		// anything else restarts. voiceState 1 searches the typed word.
		if (owner.voiceState == 0) {

			// Analytics
			Analytics.logEvent("Search_Voice_Event",
					Analytics.keywordParams(word));

			if (owner.statHelper != null) {
				if (owner.statHelper.isIdle())
					owner.statHelper
							.startVoiceInput(owner.activity);
				else if (owner.statHelper.isListening())
					owner.statHelper.stopVoiceInput();
				else if (owner.statHelper.isRecognizing())
					owner.statHelper.cancelVoiceInput();
				else
					owner.statHelper.restartVoiceInput();
			}
		} else if (owner.voiceState == 1) {

			// Analytics
			Analytics.logEvent("Search_Button_Event",
					Analytics.keywordParams(word));

			// Zeroing pendingCount keeps a suggestion reply still in flight from being shown over
			// the results.
			owner.pendingCount = 0;
			MainSearchFragment.access$3200(owner, word);
			owner.hideKeyboard();
		}
	}
}
