package com.solrovia.android.moboplay.topic.activity;

import com.solrovia.android.moboplay.topic.model.TopicInfo;

/**
 * The topic's first page: the header and title show it and the rows take taps; a failure shows
 * the error page.
 */
final class LoadCallback implements TopicLoader.LoadListener {
	private final TopicDetailListActivity activity;

	LoadCallback(TopicDetailListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLoaded(TopicInfo topic) {
		if (activity.scrollView == null) {
			return;
		}
		activity.topic = topic;
		activity.scrollView.showLoading(false);
		activity.updateTitle();
		if (activity.headerView != null) {
			activity.headerView.bind(topic);
		}
		if (activity.adapter != null) {
			activity.adapter.setEnabled(true);
		}
	}

	@Override
	public void onFailed() {
		if (activity.scrollView != null) {
			activity.scrollView.showErrorPage();
		}
	}
}
