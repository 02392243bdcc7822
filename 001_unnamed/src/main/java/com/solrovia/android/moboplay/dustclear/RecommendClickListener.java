package com.solrovia.android.moboplay.dustclear;

import android.view.View;

import com.solrovia.android.moboplay.common.UrlHandler;
import com.solrovia.android.moboplay.common.list.AppListAdapter;
import com.solrovia.android.moboplay.soft.recommend.view.RecommendItemView;

/**
 * A tap on a card's section title opens the card, as a tap on the card does.
 */
class RecommendClickListener implements View.OnClickListener {
	private final DustClearActivity activity;
	private final RecommendItemView itemView;

	RecommendClickListener(DustClearActivity activity, RecommendItemView itemView) {
		this.activity = activity;
		this.itemView = itemView;
	}

	@Override
	public void onClick(View v) {
		if (itemView.getCard().app != null) {
			AppListAdapter.openDetail(activity, itemView.getCard().app);
		} else {
			UrlHandler.handleUrl(activity, itemView.getCard().url, false);
		}
	}
}
