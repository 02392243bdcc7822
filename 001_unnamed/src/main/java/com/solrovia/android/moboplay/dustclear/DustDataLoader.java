package com.solrovia.android.moboplay.dustclear;

import android.content.Context;
import android.text.format.Formatter;

import com.elraria.nmarket.R;
import com.solrovia.android.moboplay.manage.cacheclean.bean.BaiduCacheBean;
import com.solrovia.android.moboplay.manage.cacheclean.util.CacheCleanConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the rows of the junk list from the scan: a group row per junk group (state icon, title,
 * size, "more" icon) and a child row per junk item (check box, icon, name, size).
 */
public final class DustDataLoader {

	private static final int[] GROUP_TITLES = { R.string.dustclear_group_speedup, R.string.dustclear_group_cache,
			R.string.dustclear_group_sdcard, R.string.dustclear_group_other };

	private DustDataLoader() {
	}

	public static List loadGroups(Context context) {
		List groups = new ArrayList();
		for (int titleRes : GROUP_TITLES) {
			DustGroup group = new DustGroup(R.layout.dustclear_group_item);
			group.items.add(new DustItem(1, R.id.dustclear_group_icon));
			DustItem title = new DustItem(3, R.id.dustclear_group_title);
			title.setText(context.getString(titleRes));
			group.items.add(title);
			DustItem size = new DustItem(4, R.id.dustclear_group_size);
			size.setText("");
			group.items.add(size);
			group.items.add(new DustItem(5, R.id.dustclear_group_more));
			groups.add(group);
		}
		return groups;
	}

	public static List loadChildren(Context context) {
		List children = new ArrayList();
		for (int i = 0; i < GROUP_TITLES.length; i++) {
			children.add(new ArrayList());
		}
		return children;
	}

	private static List groupItems(CacheCleanConstants helper, int group) {
		switch (group) {
		case 0:
			return helper.firstGroupItems;
		case 1:
			return helper.secondGroupItems;
		case 2:
			return helper.thirdGroupItems;
		default:
			return helper.fourthGroupItems;
		}
	}

	/**
	 * Child rows for what the scan has found so far; each row is checked as its item is selected.
	 */
	public static void fillScanResult(Context context, CacheCleanConstants helper,
			DummyTopExpandableListViewAdapter adapter) {
		if (helper == null || adapter == null) {
			return;
		}
		List lists = new ArrayList();
		for (int i = 0; i < GROUP_TITLES.length; i++) {
			List rows = new ArrayList();
			for (Object o : groupItems(helper, i)) {
				BaiduCacheBean bean = (BaiduCacheBean) o;
				DustGroup row = new DustGroup(R.layout.dustclear_child_item);
				row.data = bean;
				DustItem check = new DustItem(7, R.id.dustclear_child_check);
				check.setImageRes(bean.isSelected() ? R.drawable.dustclear_sececond_ischecked
						: R.drawable.dustclear_first_checked_no);
				row.items.add(check);
				DustItem icon = new DustItem(5, R.id.dustclear_child_icon);
				icon.setImageRes(R.drawable.trashicon);
				row.items.add(icon);
				DustItem name = new DustItem(3, R.id.dustclear_child_name);
				name.setText(bean.getName());
				row.items.add(name);
				DustItem size = new DustItem(4, R.id.dustclear_child_size);
				size.setText(Formatter.formatFileSize(context, bean.getSize()));
				row.items.add(size);
				rows.add(row);
			}
			lists.add(rows);
		}
		adapter.setChildLists(lists);
	}

	/**
	 * Takes the check marks of the child rows over into the items, for the clean.
	 */
	public static void fillCleanResult(Context context, CacheCleanConstants helper,
			DummyTopExpandableListViewAdapter adapter) {
		if (helper == null || adapter == null) {
			return;
		}
		for (Object rows : adapter.getChildLists()) {
			for (Object o : (List) rows) {
				DustGroup row = (DustGroup) o;
				boolean checked = ((DustItem) row.items.get(0)).getImageRes() == R.drawable.dustclear_sececond_ischecked;
				((BaiduCacheBean) row.data).setSelected(checked);
			}
		}
	}

	public static List getSelectedItems(CacheCleanConstants helper) {
		List selected = new ArrayList();
		if (helper == null) {
			return selected;
		}
		for (int i = 0; i < CacheCleanConstants.GROUP_COUNT; i++) {
			for (Object o : groupItems(helper, i)) {
				if (((BaiduCacheBean) o).isSelected()) {
					selected.add(o);
				}
			}
		}
		return selected;
	}
}
