package com.solrovia.android.moboplay.soft.category;

import com.solrovia.android.moboplay.bean.AppBean;
import com.solrovia.android.moboplay.common.list.AppListAdapter;
import com.solrovia.android.moboplay.soft.category.adapter.CreativeListAdapter;

/**
 * A creative list's app opens its detail page.
 */
final class CreativeItemListener implements CreativeListAdapter.ItemListener {
	private final CategoryCreativeListActivity activity;

	CreativeItemListener(CategoryCreativeListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AppBean app) {
		AppListAdapter.openDetail(activity, app);
	}
}
