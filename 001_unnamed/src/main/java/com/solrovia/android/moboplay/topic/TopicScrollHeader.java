package com.solrovia.android.moboplay.topic;

import android.content.Context;

/**
 * Follows how far the user has read in a topic's list: the furthest position seen of the total.
 * The listener hears when the end of the list is reached.
 */
public class TopicScrollHeader {

	public interface ScrollListener {
		void onReachEnd(int position, int total);
	}

	private String topicId = "";
	private int currentPosition = 0;
	private int totalCount = 0;
	private int height;
	private ScrollListener listener;

	public TopicScrollHeader(Context context) {
	}

	public void setScrollListener(ScrollListener listener) {
		this.listener = listener;
	}

	public void setTopic(String id, int total) {
		topicId = id;
		totalCount = total;
	}

	/**
	 * The list shows rows first to first + visible - 1 of total.
	 */
	public void onListScroll(int first, int visible, int total) {
		int last = Math.min(first + visible, total);
		if (last > currentPosition) {
			currentPosition = last;
			if (currentPosition == totalCount && totalCount > 0 && listener != null) {
				listener.onReachEnd(currentPosition, totalCount);
			}
		}
	}

	public String getTopicId() {
		return topicId;
	}

	public int getCurrentPosition() {
		return currentPosition;
	}

	public int getTotalCount() {
		return totalCount;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public int getHeight() {
		return height;
	}
}
