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
		// In voiceState 0 the mic starts speech recognition; without a recognizer it offers the
		// downloaded voice search package for install, shows a running download, or offers to
		// download it. voiceState 1 searches the typed word.
		if (owner.voiceState == 0) {

			// Analytics
			FlurryEvents.logEvent("Search_Voice_Event",
					FlurryEvents.keywordParams(word));

			if (owner.statHelper != null) {
				if (owner.statHelper.isVoiceRecognitionAvailable())
					owner.statHelper
							.startVoiceRecognition(owner.activity);
				else if (owner.statHelper.isGoogleVoiceSearchInstalled())
					owner.statHelper.showExitConfirmDialog();
				else if (owner.statHelper.isVoiceApkAvailable())
					owner.statHelper.showDownloadProgress();
				else
					owner.statHelper.showVoiceHelpDialog();
			}
		} else if (owner.voiceState == 1) {

			// Analytics
			FlurryEvents.logEvent("Search_Button_Event",
					FlurryEvents.keywordParams(word));

			// Zeroing pendingCount keeps a suggestion reply still in flight from being shown over
			// the results.
			owner.pendingCount = 0;
			MainSearchFragment.startSearch(owner, word);
			owner.hideKeyboard();
		}
	}
}
