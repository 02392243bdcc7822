package com.solrovia.android.moboplay.soft.category;

import android.view.View;

/**
 * A tap on the tag at index chooses it.
 */
final class SelectedTagClickListener implements View.OnClickListener {
	private final CategorySingleActivity activity;
	private final int index;

	SelectedTagClickListener(CategorySingleActivity activity, int index) {
		this.activity = activity;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		activity.highlightTag(index);
	}
}
