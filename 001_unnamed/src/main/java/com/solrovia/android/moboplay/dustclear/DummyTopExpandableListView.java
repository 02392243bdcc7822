package com.solrovia.android.moboplay.dustclear;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * The junk list, with the groups and items of a DummyTopExpandableListViewAdapter.
 */
public class DummyTopExpandableListView extends ExpandableListView {
	public DummyTopExpandableListView(Context context) {
		super(context);
	}

	public DummyTopExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DummyTopExpandableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setDummyAdapter(DummyTopExpandableListViewAdapter adapter) {
		setAdapter(adapter);
	}
}
