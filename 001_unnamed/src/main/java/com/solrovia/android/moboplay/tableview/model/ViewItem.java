package com.solrovia.android.moboplay.tableview.model;

import android.view.View;

/**
 * A row of a UITableView given as a ready view.
 */
public class ViewItem {

	protected View view;

	public ViewItem(View view) {
		this.view = view;
	}

	protected ViewItem() {
	}

	public View getView() {
		return view;
	}

	/**
	 * What a tap on the row does besides telling the table's listener; nothing here.
	 */
	public void onRowClick() {
	}
}
