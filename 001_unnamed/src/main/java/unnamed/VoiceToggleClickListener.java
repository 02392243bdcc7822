/*
 * Flips the fragment's voice flag; updateVoiceIcon then redraws the icon and stores the new value.
 */
package unnamed;

import android.view.View;

final class VoiceToggleClickListener implements View.OnClickListener {
	final SettingFragment fragment;

	VoiceToggleClickListener(SettingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		if (fragment.voiceEnabled) {
			fragment.voiceEnabled = false;
		} else {
			fragment.voiceEnabled = true;
		}
		fragment.updateVoiceIcon();
	}
}
