package com.solrovia.android.moboplay.memoryoptimize.adapter;

import com.solrovia.android.moboplay.manage.cacheclean.bean.CleanItem;

import java.util.Comparator;

/**
 * Items the server suggests stopping first, then those it says to keep, then the rest; by name
 * within each.
 */
public class StartupItemComparator implements Comparator<CleanItem> {

	private static int rank(CleanItem item) {
		switch (item.getSuggestion()) {
		case CleanItem.SUGGESTION_DISABLE:
			return 0;
		case CleanItem.SUGGESTION_KEEP:
			return 1;
		default:
			return 2;
		}
	}

	@Override
	public int compare(CleanItem a, CleanItem b) {
		int r = rank(a) - rank(b);
		return r != 0 ? r : a.getName().compareToIgnoreCase(b.getName());
	}
}
