package com.solrovia.android.moboplay.more;

import android.view.View;

import com.solrovia.android.moboplay.tableview.widget.UITableView;

/**
 * Taps on the rows of a settings table: a row whose view carries its title id as tag runs that
 * row's action (SettingsActivity.onClick); switch rows flip themselves.
 */
final class InstallTableClickListener implements UITableView.ClickListener {
	private final SettingsActivity activity;

	InstallTableClickListener(SettingsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(UITableView table, int index, View view) {
		if (view.getTag() instanceof Integer) {
			activity.onClick(view);
		}
	}
}
