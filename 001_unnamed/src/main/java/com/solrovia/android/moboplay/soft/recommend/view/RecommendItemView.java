package com.solrovia.android.moboplay.soft.recommend.view;

import android.view.View;

import com.solrovia.android.moboplay.soft.recommend.bean.RecommendAdBean;

/**
 * A recommendation card as a screen shows it on its own: the card's view (content) and, for the
 * first card of a section, the section's title (header, else null).
 */
public class RecommendItemView {
	private final RecommendAdBean card;
	private final View headerView;
	private final View contentView;

	public RecommendItemView(RecommendAdBean card, View headerView, View contentView) {
		this.card = card;
		this.headerView = headerView;
		this.contentView = contentView;
	}

	public RecommendAdBean getCard() {
		return card;
	}

	public View getHeaderView() {
		return headerView;
	}

	public View getContentView() {
		return contentView;
	}
}
