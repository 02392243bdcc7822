package com.solrovia.android.moboplay.search.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elraria.nmarket.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The suggested words for the typed text; a search with one of them is remembered in the
 * history.
 */
public class KeywordSuggestAdapter extends BaseAdapter {

	private final Context context;
	private final List<String> words = new ArrayList<String>();
	private SearchHistoryAdapter history;

	public KeywordSuggestAdapter(Context context) {
		this.context = context;
	}

	public void setHistory(SearchHistoryAdapter history) {
		this.history = history;
	}

	public void setWords(List<String> list) {
		words.clear();
		words.addAll(list);
		notifyDataSetChanged();
	}

	public void recordSearch(String word, int type, int currentType) {
		if (history != null) {
			history.addHistory(word, type, currentType);
		}
	}

	@Override
	public int getCount() {
		return words.size();
	}

	@Override
	public String getItem(int position) {
		return words.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView : View.inflate(context, R.layout.search_suggest_item, null);
		((TextView) view.findViewById(R.id.title)).setText(getItem(position));
		return view;
	}
}
