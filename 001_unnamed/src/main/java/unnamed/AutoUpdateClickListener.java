/*
 * Flips the fragment's automatic-download-update flag, then updateAutoUpdateIcon redraws and
 * stores it; every click also sets the first-entry soft-update preference to false.
 */
package unnamed;

import android.view.View;

final class AutoUpdateClickListener implements View.OnClickListener {
	final SettingFragment fragment;

	AutoUpdateClickListener(SettingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		fragment.autoUpdateEnabled = !fragment.autoUpdateEnabled;

		fragment.updateAutoUpdateIcon();

		PrefKeys.firstEnterSoftUpdate.set(Boolean.valueOf(false));
	}
}
