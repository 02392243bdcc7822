package com.solrovia.android.moboplay.topic.activity;

import com.solrovia.android.moboplay.common.EventLogger;
import com.solrovia.android.moboplay.topic.TopicScrollHeader;

/**
 * Counts a topic read to its end.
 */
final class HeaderScrollListener implements TopicScrollHeader.ScrollListener {
	private final TopicDetailListActivity activity;

	HeaderScrollListener(TopicDetailListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReachEnd(int position, int total) {
		EventLogger.logEventWithLabel(activity, 2010001, activity.collId);
	}
}
