package com.solrovia.android.moboplay.dustclear;

import android.view.View;

/**
 * Scrolls the list by the distance from start to end, so that the group's row moves up to the
 * place it is to show in.
 */
class GroupScrollAnimation implements Runnable {
	private static final int DURATION = 300;

	private final View row;
	private final DummyTopExpandableListView list;
	private final int start;
	private final int end;

	GroupScrollAnimation(View row, DummyTopExpandableListView list, int start, int end) {
		this.row = row;
		this.list = list;
		this.start = start;
		this.end = end;
	}

	@Override
	public void run() {
		list.smoothScrollBy(start - end, DURATION);
	}
}
