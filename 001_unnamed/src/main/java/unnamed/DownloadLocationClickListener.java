/*
 * Opens a ClarityDialog for choosing the download location, wired to the fragment's
 * downloadLocationListener so a choice refreshes the fragment's text.
 */
package unnamed;

import android.view.View;

final class DownloadLocationClickListener implements View.OnClickListener {
	final SettingFragment fragment;

	DownloadLocationClickListener(SettingFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		ClarityDialog dialog = new ClarityDialog(fragment, fragment.context);
		dialog.setDownloadLocationListener(fragment.downloadLocationListener).show();
	}
}
