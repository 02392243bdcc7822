/*
 * Serves both the no-icon and auto-delete-package rows, telling them apart by view identity; each
 * click flips that flag, stores it and redraws its icon. Any other view is ignored.
 */
package unnamed;

import android.view.View;

final class IconToggleClickListener implements View.OnClickListener {
	final SettingFragment fragment;

	IconToggleClickListener(SettingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		if (fragment.iconToggleLayout == v) {
			fragment.noIconEnabled = !fragment.noIconEnabled;
			PrefKeys.noIcon.set(Boolean.valueOf(fragment.noIconEnabled));
			fragment.updateNoIconIcon(fragment.noIconEnabled);
		} else if (fragment.autoDeleteLayout == v) {
			fragment.autoDeleteEnabled = !fragment.autoDeleteEnabled;
			PrefKeys.autoDeletePackage.set(Boolean.valueOf(fragment.autoDeleteEnabled));
			fragment.updateAutoDeleteIcon(fragment.autoDeleteEnabled);
		}

	}
}
