package com.solrovia.android.moboplay.manage.download;

import com.solrovia.android.moboplay.widget.slideExpandableListView.ActionSlideExpandableListView;

/**
 * An opened or closed row changes the list's height, so the header is measured again.
 */
final class AnimListener implements ActionSlideExpandableListView.AnimListener {
	private final DownLoadManageActivity activity;

	AnimListener(DownLoadManageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onExpandChanged(int position, boolean expanded) {
		activity.setHeaderHeight(activity.headerHeight);
	}
}
