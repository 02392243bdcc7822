/*
 * Handles a row click in ClarityDialog: maps the row to a download-location value, stores it,
 * notifies the dialog's listener and dismisses the dialog.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.elraria.nmarket.R;

final class ClarityOptionClickListener implements View.OnClickListener {
	final ClarityDialog dialog;

	ClarityOptionClickListener(ClarityDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		// Starts from the fragment's current value, so an unmatched view or a missing SD card
		// keeps and re-stores that value.
		int downloadLocation = dialog.settingFragment.downloadLocation;

		if (v == dialog.autoLayout) {
			downloadLocation = SettingFragment.CLARITY_AUTO;
		} else if (v == dialog.highLayout) {
			downloadLocation = SettingFragment.DOWNLOAD_LOCATION_INNER;
		} else if (v == dialog.lowLayout) {
			if (StorageUtils.isExternalStorageMounted()) {
				downloadLocation = SettingFragment.DOWNLOAD_LOCATION_SDCARD;
			} else {
				if (dialog.settingFragment.context != null) {
					Toast.makeText(dialog.settingFragment.context, R.string.sdcard_not_detected,
							Toast.LENGTH_SHORT).show();
				}
			}
		}

		PrefKeys.downloadLocation.set(Integer.valueOf(downloadLocation));

		// Runs for every click, including the no-SD-card case.
		dialog.listener.onDownloadLocationChanged();
		dialog.dismiss();
	}
}
