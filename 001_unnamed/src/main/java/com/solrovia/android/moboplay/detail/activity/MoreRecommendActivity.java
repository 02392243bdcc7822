/*
 * Shows a list passed in the "data" serializable extra. onCreate reads that list and builds a
 * ListView, wrapped in a centered LinearLayout, with a RecommendListAdapter over the list. It then
 * sets up the title bar with a RecommendItemClickListener and adds the wrapper to the layout's
 * content container. The adapter is released in onDestroy.
 */
package com.solrovia.android.moboplay.detail.activity;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.solrovia.android.moboplay.activity.base.NdAnalyticsActivity;
import com.solrovia.android.moboplay.common.title.TitleBar;
import com.elraria.nmarket.R;

import java.util.List;

public class MoreRecommendActivity extends NdAnalyticsActivity {
	private LinearLayout contentContainer;
	private LinearLayout listContainer;
	/**
	 * Raw List, cast from the intent extra and handed to the adapter unchanged.
	 */
	private List recommendList;
	private RecommendListAdapter adapter;

	private LinearLayout createListLayout(Context context) {
		ListView mAppList = new ListView(context);
		// A transparent cache hint keeps the list background from being filled with a solid color
		// while it scrolls.
		mAppList.setCacheColorHint(Color.TRANSPARENT);
		mAppList.setHeaderDividersEnabled(true);
		mAppList.setFooterDividersEnabled(false);
		mAppList.setDivider(context.getResources().getDrawable(
				R.drawable.search_item_divideline));
		mAppList.setVerticalFadingEdgeEnabled(false);
		mAppList.setLayoutParams(new ViewGroup.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));

		LinearLayout listContainer = new LinearLayout(context);
		listContainer.setLayoutParams(new ViewGroup.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
		listContainer.setGravity(Gravity.CENTER);
		listContainer.addView(mAppList);
		// The adapter is built here, so readIntentData must have filled recommendList first.
		adapter = new RecommendListAdapter(this, context, recommendList, mAppList);
		mAppList.setAdapter(adapter);
		return listContainer;
	}

	private void readIntentData() {
		recommendList = (List) getIntent().getSerializableExtra(
				"data");
	}

	private void initViews() {
		contentContainer = (LinearLayout) findViewById(R.id.content);
		listContainer = createListLayout(MoreRecommendActivity.this);

	}

	private void setupTitleBar() {
		TitleBar.init(this, R.string.detail_tab_more_recommend, new RecommendItemClickListener(this));
		// Relies on initViews having built listContainer.
		contentContainer.addView(listContainer);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail_recommend_activity);

		readIntentData();
		initViews();
		setupTitleBar();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (adapter != null)
		{
			adapter.release();
		}
	}

}
