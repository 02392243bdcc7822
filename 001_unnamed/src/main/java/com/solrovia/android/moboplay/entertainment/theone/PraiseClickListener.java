package com.solrovia.android.moboplay.entertainment.theone;

import android.view.View;

/**
 * Likes the article, or takes the like back.
 */
class PraiseClickListener implements View.OnClickListener {
	private final TheOneImageTextActivity activity;

	PraiseClickListener(TheOneImageTextActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		int state = PraiseManager.getPraiseState(activity, activity.id) == PraiseManager.STATE_PRAISED
				? PraiseManager.STATE_NONE : PraiseManager.STATE_PRAISED;
		PraiseManager.savePraiseState(String.valueOf(activity.id), state);
		activity.updatePraiseButton();
	}
}
