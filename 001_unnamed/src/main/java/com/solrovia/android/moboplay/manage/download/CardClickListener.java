package com.solrovia.android.moboplay.manage.download;

import com.solrovia.android.moboplay.common.UrlHandler;
import com.solrovia.android.moboplay.common.list.AppListAdapter;
import com.solrovia.android.moboplay.soft.recommend.adapter.RecommendAdapter;
import com.solrovia.android.moboplay.soft.recommend.bean.RecommendAdBean;

/**
 * A recommendation card opens its app's detail page, or its address.
 */
final class CardClickListener implements RecommendAdapter.CardClickListener {
	private final DownLoadManageActivity activity;

	CardClickListener(DownLoadManageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCardClick(RecommendAdBean card) {
		if (card.app != null) {
			AppListAdapter.openDetail(activity, card.app);
		} else {
			UrlHandler.handleUrl(activity, card.url, false);
		}
	}
}
