package com.solrovia.android.moboplay.more;

import android.content.DialogInterface;

import com.solrovia.android.moboplay.util.prefs.PreferenceUtil;

/**
 * The large-download choice without Wi-Fi: one of the sizes (asked above it), or the last entry,
 * which turns the question off.
 */
final class GprsSizeSelectListener implements DialogInterface.OnClickListener {
	private final SettingsActivity activity;

	GprsSizeSelectListener(SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which >= 0 && which < activity.largeTipValues.size()) {
			PreferenceUtil.putBoolean(activity, "NOTIFY_LARGE_WITHOUT_WIFI", true);
			PreferenceUtil.putFloat(activity, "GPRS_DOWNLOAD_MAXSIZE",
					((Float) activity.largeTipValues.get(which)).floatValue());
		} else {
			PreferenceUtil.putBoolean(activity, "NOTIFY_LARGE_WITHOUT_WIFI", false);
		}
		if (which >= 0 && which < activity.largeTips.size()) {
			activity.gprsDescView.setText((CharSequence) activity.largeTips.get(which));
		}
		dialog.dismiss();
	}
}
