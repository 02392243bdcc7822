package com.solrovia.android.moboplay.manage.preuninstall.recycle;

import android.view.View;

/**
 * Selects all packages, or none when all are selected.
 */
class SelectAllClickListener implements View.OnClickListener {
	private final PreUninstallRecycleActivity activity;

	SelectAllClickListener(PreUninstallRecycleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.adapter != null) {
			activity.adapter.selectAll(!activity.adapter.isAllSelected());
		}
	}
}
