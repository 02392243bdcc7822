package com.solrovia.android.moboplay.entertainment.theone;

import android.view.View;

/**
 * The title's back button closes the channel.
 */
class TitleBarListener implements View.OnClickListener {
	private final TheOneChannelActivity activity;

	TitleBarListener(TheOneChannelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
