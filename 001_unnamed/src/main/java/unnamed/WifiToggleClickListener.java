/*
 * Flips the Wi-Fi-only download flag; updateWifiIcon redraws and stores it, and switching on while
 * on a mobile network pauses downloads.
 */
package unnamed;

import android.view.View;

final class WifiToggleClickListener implements View.OnClickListener {
	final SettingFragment fragment;

	WifiToggleClickListener(SettingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		if (fragment.wifiEnabled) {
			fragment.wifiEnabled = false;
		} else {
			fragment.wifiEnabled = true;
		}
		fragment.updateWifiIcon();
	}
}
