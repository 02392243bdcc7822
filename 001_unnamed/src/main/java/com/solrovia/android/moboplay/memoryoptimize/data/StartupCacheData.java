package com.solrovia.android.moboplay.memoryoptimize.data;

import com.solrovia.android.moboplay.manage.cacheclean.bean.CleanItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The apps that start with the phone, in two groups: those the user installed (first) and the
 * system's (second).
 */
public class StartupCacheData {
	private final List<CleanItem> firstGroupItems = new ArrayList<CleanItem>();
	private final List<CleanItem> secondGroupItems = new ArrayList<CleanItem>();

	public List<CleanItem> getFirstGroupItems() {
		return firstGroupItems;
	}

	public List<CleanItem> getSecondGroupItems() {
		return secondGroupItems;
	}

	public List<List<CleanItem>> getGroups() {
		List<List<CleanItem>> groups = new ArrayList<List<CleanItem>>();
		groups.add(firstGroupItems);
		groups.add(secondGroupItems);
		return groups;
	}

	public void release() {
		firstGroupItems.clear();
		secondGroupItems.clear();
	}
}
