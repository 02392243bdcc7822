package com.solrovia.android.moboplay.dustclear;

import android.view.View;
import android.widget.ImageView;

/**
 * A tap on a junk item's check box checks or unchecks the item.
 */
class DismissHandler implements View.OnClickListener {
	private final ListRowView row;
	private final ImageView image;
	private final int index;

	DismissHandler(ListRowView row, ImageView image, int index) {
		this.row = row;
		this.image = image;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		ChildClickListener.toggle(row);
	}
}
