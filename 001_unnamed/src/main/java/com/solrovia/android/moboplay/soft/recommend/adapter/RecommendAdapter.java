package com.solrovia.android.moboplay.soft.recommend.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.elraria.nmarket.R;
import com.solrovia.android.moboplay.image.ImageLoader;
import com.solrovia.android.moboplay.soft.recommend.bean.RecommendAdBean;

import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

/**
 * Recommendation cards in sections by category; a tap on a card goes to the card listener. The
 * empty view (when given) shows while there are no cards.
 */
public class RecommendAdapter extends BaseAdapter implements StickyListHeadersAdapter {

	public interface CardClickListener {
		void onCardClick(RecommendAdBean card);
	}

	private final Context context;
	private final List list;
	private final boolean showHeaders;
	private final View emptyView;
	private CardClickListener cardClickListener;

	public RecommendAdapter(Context context, StickyListHeadersListView listView, List list, boolean showHeaders,
			View emptyView) {
		this.context = context;
		this.list = list;
		this.showHeaders = showHeaders;
		this.emptyView = emptyView;
	}

	public void setCardClickListener(CardClickListener listener) {
		cardClickListener = listener;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		if (emptyView != null) {
			emptyView.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
		}
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView : View.inflate(context, R.layout.recommend_card_item, null);
		final RecommendAdBean card = (RecommendAdBean) list.get(position);
		ImageLoader.displayImage((ImageView) view.findViewById(R.id.card_image), card.imageUrl, R.drawable.default_img);
		((TextView) view.findViewById(R.id.card_title)).setText(card.title);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (cardClickListener != null) {
					cardClickListener.onCardClick(card);
				}
			}
		});
		return view;
	}

	@Override
	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		TextView header = (TextView) View.inflate(context, R.layout.recommend_card_header, null);
		header.setText(((RecommendAdBean) list.get(position)).category);
		header.setVisibility(showHeaders ? View.VISIBLE : View.GONE);
		return header;
	}

	@Override
	public long getHeaderId(int position) {
		return ((RecommendAdBean) list.get(position)).category.hashCode();
	}

	public void release() {
		cardClickListener = null;
	}
}
