package com.solrovia.android.moboplay.search.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.elraria.nmarket.R;
import com.solrovia.android.moboplay.bean.AppBean;
import com.solrovia.android.moboplay.common.view.LoadingView;
import com.solrovia.android.moboplay.search.SearchActivity;
import com.solrovia.android.moboplay.search.adapter.KeywordSuggestAdapter;
import com.solrovia.android.moboplay.search.adapter.SearchResultAdapter;
import com.solrovia.android.moboplay.search.data.SearchDataLoader;
import com.solrovia.android.moboplay.search.widget.MyAutoCompleteTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * The search screen's result part: the suggestion list under the input, and the found apps in
 * the result container (a loading view while the search runs). A search that finds nothing
 * shows the screen's guess list.
 */
public class SearchPanel implements SearchDataLoader.ResultCallback {

	private final Activity activity;
	private final SearchDataLoader loader;
	private final LayoutInflater inflater;
	private final View resultView;
	private ViewGroup resultContainer;
	private ListView resultListView;
	private LoadingView loadingView;
	private final List<AppBean> results = new ArrayList<AppBean>();
	private final SearchResultAdapter resultAdapter;
	private final KeywordSuggestAdapter suggestAdapter;
	private ListView matchList;
	private boolean destroyed;

	public SearchPanel(Activity activity, SearchDataLoader loader, LayoutInflater inflater, View resultView) {
		this.activity = activity;
		this.loader = loader;
		this.inflater = inflater;
		this.resultView = resultView;
		resultAdapter = new SearchResultAdapter(activity, results);
		suggestAdapter = new KeywordSuggestAdapter(activity);
	}

	/**
	 * The input and the list its suggestions go to; a suggestion is searched when tapped.
	 */
	public void bind(MyAutoCompleteTextView input, ListView matchList) {
		this.matchList = matchList;
		matchList.setAdapter(suggestAdapter);
		matchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (activity instanceof SearchActivity) {
					SearchActivity search = (SearchActivity) activity;
					search.setKeywordAndSearch(suggestAdapter.getItem(position), search.getSearchType());
				}
			}
		});
	}

	public void init() {
		resultContainer = (ViewGroup) resultView.findViewById(R.id.search_result_container);
		resultListView = (ListView) inflater.inflate(R.layout.search_result_list, resultContainer, false);
		resultListView.setAdapter(resultAdapter);
		loadingView = new LoadingView(activity);
	}

	public ViewGroup getResultContainer() {
		return resultContainer;
	}

	public ViewGroup getContentView() {
		return resultContainer;
	}

	public SearchResultAdapter getResultAdapter() {
		return resultAdapter;
	}

	public List getResultList() {
		return results;
	}

	public KeywordSuggestAdapter getSuggestAdapter() {
		return suggestAdapter;
	}

	public void showSuggestions(List<String> words) {
		suggestAdapter.setWords(words);
	}

	public void search(String query) {
		search(query, null, null);
	}

	/**
	 * Searches the query, limited to the publisher and package when they are given.
	 */
	public void search(String query, String publisher, String packageName) {
		results.clear();
		resultAdapter.notifyDataSetChanged();
		resultContainer.removeAllViews();
		resultContainer.addView(loadingView.getView());
		loadingView.showLoading();
		loader.searchApps(query, publisher, packageName, this);
	}

	@Override
	public void onResult(List<AppBean> apps) {
		if (destroyed) {
			return;
		}
		resultContainer.removeAllViews();
		results.clear();
		results.addAll(apps);
		resultAdapter.notifyDataSetChanged();
		SearchActivity search = activity instanceof SearchActivity ? (SearchActivity) activity : null;
		if (apps.isEmpty()) {
			if (search != null) {
				search.showEmptyState();
			}
		} else {
			if (search != null) {
				search.hideEmptyState();
			}
			resultContainer.addView(resultListView);
		}
	}

	@Override
	public void onFailed() {
		if (destroyed) {
			return;
		}
		loadingView.showEmpty(activity.getString(R.string.mobo_load_failed), null);
	}

	public void destroy() {
		destroyed = true;
		resultAdapter.release();
		if (resultContainer != null) {
			resultContainer.removeAllViews();
		}
	}
}
