package com.solrovia.android.moboplay.soft.category;

import android.view.View;

/**
 * The title's back button.
 */
final class CreativeBackClickListener implements View.OnClickListener {
	private final CategoryCreativeListActivity activity;

	CreativeBackClickListener(CategoryCreativeListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
