package com.solrovia.android.moboplay.soft.category;

import android.view.View;

/**
 * The title's back button.
 */
final class SingleBackClickListener implements View.OnClickListener {
	private final CategorySingleActivity activity;

	SingleBackClickListener(CategorySingleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
