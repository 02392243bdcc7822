package com.solrovia.android.moboplay.widget.slideExpandableListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.elraria.nmarket.R;

/**
 * A list whose rows open an action area (the row's child with id "expandable") when tapped; only
 * one row is open at a time. The listener hears each opening and closing.
 */
public class ActionSlideExpandableListView extends ListView {

	public interface AnimListener {
		void onExpandChanged(int position, boolean expanded);
	}

	private AnimListener animListener;
	private int expanded = -1;

	public ActionSlideExpandableListView(Context context) {
		super(context);
		init();
	}

	public ActionSlideExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				toggle(position);
			}
		});
	}

	public void setAnimListener(AnimListener listener) {
		animListener = listener;
	}

	/**
	 * The open row, or -1.
	 */
	public int getExpandedPosition() {
		return expanded;
	}

	public void toggle(int position) {
		int old = expanded;
		expanded = position == expanded ? -1 : position;
		applyToRows();
		if (animListener != null) {
			if (old != -1 && old != expanded) {
				animListener.onExpandChanged(old, false);
			}
			if (expanded != -1) {
				animListener.onExpandChanged(expanded, true);
			}
		}
	}

	/**
	 * Shows the action area of the open row only; adapters call it for each row they bind.
	 */
	public void bindRow(View row, int position) {
		View area = row.findViewById(R.id.expandable);
		if (area != null) {
			area.setVisibility(position == expanded ? View.VISIBLE : View.GONE);
		}
	}

	private void applyToRows() {
		for (int i = 0; i < getChildCount(); i++) {
			bindRow(getChildAt(i), getFirstVisiblePosition() + i);
		}
	}
}
