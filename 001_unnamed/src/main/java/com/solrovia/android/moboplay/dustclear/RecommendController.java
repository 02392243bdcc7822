package com.solrovia.android.moboplay.dustclear;

import com.solrovia.android.moboplay.common.UrlHandler;
import com.solrovia.android.moboplay.common.list.AppListAdapter;
import com.solrovia.android.moboplay.soft.recommend.adapter.RecommendAdapter;
import com.solrovia.android.moboplay.soft.recommend.bean.RecommendAdBean;
import com.solrovia.android.moboplay.soft.recommend.data.RecommendLoader;
import com.solrovia.android.moboplay.soft.recommend.view.RecommendItemView;

import java.util.ArrayList;
import java.util.List;

/**
 * The recommendation cards shown under the result of a clean, one RecommendItemView per card;
 * a tap on a card opens its app's detail page or its address.
 */
class RecommendController implements RecommendAdapter.CardClickListener {
	private final DustClearActivity activity;
	private final List<RecommendAdBean> cards = new ArrayList<RecommendAdBean>();
	private final List<RecommendItemView> items = new ArrayList<RecommendItemView>();
	private RecommendAdapter adapter;

	RecommendController(DustClearActivity activity) {
		this.activity = activity;
	}

	boolean hasData() {
		return !RecommendLoader.getCardList().isEmpty();
	}

	void prepareItems() {
		items.clear();
		cards.clear();
		cards.addAll(RecommendLoader.getCardList());
		adapter = new RecommendAdapter(activity, null, cards, true, null);
		adapter.setCardClickListener(this);
		String category = null;
		for (int i = 0; i < cards.size(); i++) {
			RecommendAdBean card = cards.get(i);
			boolean first = category == null || !category.equals(card.category);
			category = card.category;
			items.add(new RecommendItemView(card, first && card.category.length() > 0 ? adapter.getHeaderView(i, null,
					null) : null, adapter.getView(i, null, null)));
		}
	}

	int getItemCount() {
		return items.size();
	}

	RecommendItemView getItemView(int position) {
		return position < items.size() ? items.get(position) : null;
	}

	@Override
	public void onCardClick(RecommendAdBean card) {
		if (card.app != null) {
			AppListAdapter.openDetail(activity, card.app);
		} else {
			UrlHandler.handleUrl(activity, card.url, false);
		}
	}

	void release() {
		if (adapter != null) {
			adapter.release();
		}
		items.clear();
		cards.clear();
	}
}
