package com.solrovia.android.moboplay.guid;

import com.elraria.nmarket.R;
import com.solrovia.android.moboplay.util.text.StringUtil;

/**
 * The download button tells how many apps it will download.
 */
class OneKeyDownloadListener implements OneKeyListener {
	private final GuidOneKeyActivity activity;

	OneKeyDownloadListener(GuidOneKeyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSelectionChanged(int selected) {
		activity.downloadButton.setText(StringUtil.format(activity.getString(R.string.one_key_app_info), selected,
				activity.title));
	}
}
