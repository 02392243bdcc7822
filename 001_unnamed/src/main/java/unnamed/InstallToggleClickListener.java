/*
 * Toggles automatic install: switching off always succeeds, while switching on needs
 * RootUtils.checkRootAccess() to pass, otherwise a toast appears and the flag stays off.
 * updateInstallIcon redraws and stores the result.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.elraria.nmarket.R;

final class InstallToggleClickListener implements View.OnClickListener {
	final SettingFragment fragment;

	InstallToggleClickListener(SettingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		if (fragment.installEnabled) {
			fragment.installEnabled = false;
			fragment.updateInstallIcon();
		} else {
			if (RootUtils.checkRootAccess()) {
				fragment.installEnabled = true;
				fragment.updateInstallIcon();
			} else {
				Toast.makeText(fragment.context, R.string.not_root, Toast.LENGTH_SHORT).show();
			}
		}
	}
}
