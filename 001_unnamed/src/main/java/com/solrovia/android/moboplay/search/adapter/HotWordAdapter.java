package com.solrovia.android.moboplay.search.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.elraria.nmarket.R;
import com.solrovia.android.moboplay.common.view.LoadingView;
import com.solrovia.android.moboplay.search.data.SearchDataLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * The hot search words, a batch of twelve at a time; refresh shows the next batch, and reads
 * the words again after the last one.
 */
public class HotWordAdapter extends BaseAdapter implements SearchDataLoader.SuggestCallback {

	private static final int BATCH = 12;

	private final Activity activity;
	private final LayoutInflater inflater;
	private final FrameLayout loadingLayer;
	private final List<String> words = new ArrayList<String>();
	private final List<String> shown = new ArrayList<String>();
	private final SearchDataLoader loader = new SearchDataLoader();
	private LoadingView loadingView;
	private int batch = 0;

	public HotWordAdapter(Activity activity, GridView grid, LayoutInflater inflater, FrameLayout loadingLayer) {
		this.activity = activity;
		this.inflater = inflater;
		this.loadingLayer = loadingLayer;
		load();
	}

	private void load() {
		if (loadingLayer != null) {
			loadingView = new LoadingView(activity);
			loadingLayer.removeAllViews();
			loadingLayer.addView(loadingView.getView());
			loadingLayer.setVisibility(View.VISIBLE);
		}
		loader.loadHotWords(this);
	}

	@Override
	public void onSuggest(List<String> result) {
		words.clear();
		words.addAll(result);
		batch = 0;
		if (loadingLayer != null) {
			if (words.isEmpty()) {
				loadingView.showEmpty();
			} else {
				loadingLayer.removeAllViews();
				loadingLayer.setVisibility(View.GONE);
			}
		}
		showBatch();
	}

	private void showBatch() {
		shown.clear();
		int from = batch * BATCH;
		for (int i = from; i < words.size() && i < from + BATCH; i++) {
			shown.add(words.get(i));
		}
		notifyDataSetChanged();
	}

	/**
	 * The next batch of words.
	 */
	public void refresh() {
		batch++;
		if (batch * BATCH >= words.size()) {
			load();
		} else {
			showBatch();
		}
	}

	@Override
	public int getCount() {
		return shown.size();
	}

	@Override
	public String getItem(int position) {
		return shown.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView view = (TextView) (convertView != null ? convertView
				: inflater.inflate(R.layout.search_hot_word_item, parent, false));
		view.setText(getItem(position));
		return view;
	}
}
