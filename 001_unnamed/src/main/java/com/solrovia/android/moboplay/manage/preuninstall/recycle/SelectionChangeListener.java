package com.solrovia.android.moboplay.manage.preuninstall.recycle;

import android.view.View;

import com.elraria.nmarket.R;

/**
 * The title's button offers to select all, or none once all are selected; with no packages
 * the empty view shows.
 */
class SelectionChangeListener implements RecycleAdapter.OnSelectionChangeListener {
	private final PreUninstallRecycleActivity activity;

	SelectionChangeListener(PreUninstallRecycleActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSelectionChanged(int selected, int total) {
		if (activity.rightButton != null) {
			activity.rightButton.setText(total > 0 && selected == total ? R.string.preuninstall_selectnone
					: R.string.preuninstall_selectall);
		}
		if (activity.emptyView != null) {
			activity.emptyView.setVisibility(total == 0 ? View.VISIBLE : View.GONE);
		}
	}
}
