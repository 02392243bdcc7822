package com.solrovia.android.moboplay.manage;

/**
 * A sort choice: the user's apps are sorted that way and the menu closes.
 */
final class FilterMenuListener implements FilterMenu.Listener {
	private final SoftInstalledActivity activity;

	FilterMenuListener(SoftInstalledActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onSortSelected(int sortMode) {
		activity.sortMode = sortMode;
		if (activity.manualAppsPage != null) {
			activity.manualAppsPage.setSortMode(sortMode);
		}
		activity.closeMenu();
	}
}
