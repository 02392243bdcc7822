package com.solrovia.android.moboplay.guesslike;

import android.view.View;

/**
 * The title's back button.
 */
final class TitleBarBackListener implements View.OnClickListener {
	private final GuessYouLikeActivity activity;

	TitleBarBackListener(GuessYouLikeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
