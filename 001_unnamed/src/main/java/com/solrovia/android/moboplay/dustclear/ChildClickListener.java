package com.solrovia.android.moboplay.dustclear;

import android.view.View;
import android.widget.ExpandableListView;

import com.elraria.nmarket.R;
import com.solrovia.android.moboplay.event.EventBus;
import com.solrovia.android.moboplay.event.EventType;

/**
 * A tap on a junk item's row checks or unchecks it; its group's check mark follows, and the
 * screen recounts the selected size (EVENT_TYPE_DUSTCLEAR).
 */
class ChildClickListener implements View.OnClickListener, ExpandableListView.OnChildClickListener {
	private final DustClearActivity activity;
	private final DummyTopExpandableListViewAdapter adapter;

	ChildClickListener(DustClearActivity activity) {
		this.activity = activity;
		this.adapter = null;
	}

	ChildClickListener(DummyTopExpandableListViewAdapter adapter) {
		this.activity = null;
		this.adapter = adapter;
	}

	static void toggle(ListRowView row) {
		DustItem check = (DustItem) row.item.getItems().get(0);
		if (check.getImageRes() == R.drawable.dustclear_sececond_ischecked) {
			check.setImageRes(R.drawable.dustclear_first_checked_no);
		} else {
			check.setImageRes(R.drawable.dustclear_sececond_ischecked);
		}
		row.adapter.updateGroupCheck(row.groupPosition);
		row.refresh();
		row.adapter.notifyDataSetChanged();
		EventBus.post(EventType.EVENT_TYPE_DUSTCLEAR);
	}

	@Override
	public void onClick(View v) {
		if (v instanceof ListRowView) {
			toggle((ListRowView) v);
		}
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
		if (v instanceof ListRowView) {
			toggle((ListRowView) v);
			return true;
		}
		return false;
	}
}
