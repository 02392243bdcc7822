package com.solrovia.android.moboplay.dustclear;

import android.view.View;
import android.widget.LinearLayout;

import com.elraria.nmarket.R;
import com.solrovia.android.moboplay.event.EventBus;
import com.solrovia.android.moboplay.event.EventType;

import java.util.List;

/**
 * A tap on a group's check mark checks or unchecks all the group's items.
 */
class IconLoadTask implements View.OnClickListener {
	private final ListRowView row;
	private final LinearLayout imageLayout;
	private final int index;

	IconLoadTask(ListRowView row, LinearLayout imageLayout, int index) {
		this.row = row;
		this.imageLayout = imageLayout;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		DustItem icon = (DustItem) row.item.getItems().get(index);
		boolean check = icon.getImageRes() != R.drawable.dustclear_first_checked;
		List children = (List) row.adapter.getChildLists().get(row.groupPosition);
		for (Object o : children) {
			((DustItem) ((DustGroup) o).getItems().get(0)).setImageRes(check ? R.drawable.dustclear_sececond_ischecked
					: R.drawable.dustclear_first_checked_no);
		}
		icon.setImageRes(check ? R.drawable.dustclear_first_checked : R.drawable.dustclear_first_checked_no);
		row.refresh();
		row.adapter.notifyDataSetChanged();
		EventBus.post(EventType.EVENT_TYPE_DUSTCLEAR);
	}
}
