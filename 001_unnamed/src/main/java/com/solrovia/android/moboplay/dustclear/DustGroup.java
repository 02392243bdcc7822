package com.solrovia.android.moboplay.dustclear;

import java.util.ArrayList;
import java.util.List;

/**
 * A list row: the layout it is drawn with and its DustItems. A child row also carries the junk
 * item it stands for (data).
 */
public class DustGroup {
	private final int layoutId;
	List items = new ArrayList();
	Object data;

	public DustGroup(int layoutId) {
		this.layoutId = layoutId;
	}

	public int getLayoutId() {
		return layoutId;
	}

	public List getItems() {
		return items;
	}

	public Object getData() {
		return data;
	}
}
