package com.solrovia.android.moboplay.search.adapter;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.elraria.nmarket.R;
import com.solrovia.android.moboplay.data.DataManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The words searched before, newest first, kept in the moboplay database. With none, the empty
 * layout shows instead of the history layout.
 */
public class SearchHistoryAdapter extends BaseAdapter {

	private static final int MAX = 20;

	private final Activity activity;
	private final View nullLayout;
	private final View historyLayout;
	private final List<String> words = new ArrayList<String>();

	public SearchHistoryAdapter(Activity activity, View nullLayout, View historyLayout) {
		this.activity = activity;
		this.nullLayout = nullLayout;
		this.historyLayout = historyLayout;
		load();
	}

	private void load() {
		words.clear();
		Cursor c = DataManager.getInstance(activity).getReadableDatabase().query(DataManager.TABLE_HISTORY,
				new String[] { "keyword" }, null, null, null, null, "time DESC", String.valueOf(MAX));
		try {
			while (c.moveToNext()) {
				words.add(c.getString(0));
			}
		} finally {
			c.close();
		}
		if (nullLayout != null) {
			nullLayout.setVisibility(words.isEmpty() ? View.VISIBLE : View.GONE);
		}
		if (historyLayout != null) {
			historyLayout.setVisibility(words.isEmpty() ? View.GONE : View.VISIBLE);
		}
		notifyDataSetChanged();
	}

	/**
	 * Puts the word first in the history; type is the search type it was searched with.
	 */
	public void addHistory(String word, int type, int currentType) {
		if (word == null || word.trim().length() == 0) {
			return;
		}
		ContentValues v = new ContentValues();
		v.put("keyword", word.trim());
		v.put("type", type);
		v.put("time", System.currentTimeMillis());
		DataManager.getInstance(activity).getWritableDatabase().replace(DataManager.TABLE_HISTORY, null, v);
		load();
	}

	public void clearAll() {
		DataManager.getInstance(activity).getWritableDatabase().delete(DataManager.TABLE_HISTORY, null, null);
		load();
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
		TextView view = (TextView) (convertView != null ? convertView
				: View.inflate(activity, R.layout.search_hot_word_item, null));
		view.setText(getItem(position));
		return view;
	}
}
