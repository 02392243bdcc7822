package com.solrovia.android.moboplay.googleplay.lucky;

import android.view.View;

/**
 * Closes the lucky card window.
 */
final class BgClickListener implements View.OnClickListener {
	private final LuckyWindwCardViwe view;

	BgClickListener(LuckyWindwCardViwe view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		LuckyWindowHelper.dismiss(view.mContext);
	}
}
