/*
 * Shows a list of apps loaded from the "URL" extra, with the back button also carrying the screen
 * title. onCreate reads the URL first, because initViews builds the AppListLoader with it. It then
 * wires the back button and sets the title. loadData shows a loading overlay and starts the loader
 * with a LoadListener bound to this activity. onDestroy disposes the loader and releases the views
 * so nothing keeps the destroyed screen alive.
 */
package com.solrovia.android.moboplay.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.solrovia.android.moboplay.activity.base.NdAnalyticsActivity;
import com.solrovia.android.moboplay.common.view.LoadingView;
import com.solrovia.android.moboplay.util.text.StringUtil;
import com.solrovia.android.moboplay.util.net.RequestParams;
import com.elraria.nmarket.R;

public class AppListActivity extends NdAnalyticsActivity {

	LoadingView loadingView;
	Context context;
	private String url;
	private AppListLoader appLoader;

	private ListView appListView;
	private FrameLayout loadingLayer;
	private Button backButton;

	/**
	 * The title is the "title" extra if it is not blank. Otherwise it is the URL-decoded "title"
	 * query parameter of defUrl. If that is null or empty too, it is R.string.app_list.
	 */
	private String resolveTitle(String defUrl) {
		String titleString = getIntent().getStringExtra("title");
		if (StringUtil.isBlank(titleString)) {
			RequestParams params = new RequestParams(defUrl);
			titleString = params.getDecodedValue("title");
		}
		if (TextUtils.isEmpty(titleString)) {
			titleString = getString(R.string.app_list);
		}
		return titleString;
	}

	private void initViews() {
		appListView = (ListView) findViewById(R.id.app_listview);
		backButton = (Button) findViewById(R.id.common_back);
		loadingLayer = (FrameLayout) findViewById(R.id.loading_layer);
		loadingView = new LoadingView(this);
		appLoader = new AppListLoader(this, appListView, url);
	}

	/**
	 * true makes the overlay visible and attaches the loading view only while the layer is empty,
	 * so repeated calls never add it twice. false removes the child again, so the next true
	 * re-attaches it.
	 */
	void showLoading(boolean state) {
		if (state) {
			loadingLayer.setVisibility(View.VISIBLE);
			if (loadingLayer.getChildCount() == 0) {
				loadingLayer.addView(loadingView.getView());
			}
			loadingView.showLoading();
		} else {
			loadingLayer.removeAllViews();
			loadingLayer.setVisibility(View.GONE);
		}
	}

	private void setTitleText() {
		backButton.setText(resolveTitle(url));

	}

	private void setBackListener() {
		backButton.setOnClickListener(new BackButtonListener(this));
	}

	/**
	 * The overlay is shown before the request starts, so it covers the list while the loader
	 * works.
	 */
	final void loadData() {
		showLoading(true);
		appLoader.load(new LoadListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.app_list_activity);
		// This is read before initViews, because the loader is constructed with the URL.
		url = getIntent().getStringExtra("URL");
		initViews();
		setBackListener();
		setTitleText();
		loadData();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		if (appLoader != null) {
			// The loader is disposed before the reference is dropped, so it stops working against
			// views that are being released.
			appLoader.dispose();
			appLoader = null;
		}
		if (appListView != null) {
			appListView.removeAllViewsInLayout();
			appListView = null;
		}
		if (loadingLayer != null) {
			loadingLayer.removeAllViewsInLayout();
			loadingLayer = null;
		}
		loadingView = null;
		context = null;
	}
}
