/*
 * Shows the guess-you-like list. onCreate sets the layout, binds the title bar, the
 * pull-to-refresh list, the frame and the divider, then builds a GuessYouLikeAdapter over them
 * with the shared RequestBuilder. The adapter is released when the activity is destroyed and
 * refreshed when the activity restarts.
 */
package com.solrovia.android.moboplay.guesslike;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.solrovia.android.moboplay.activity.base.NdAnalyticsWithSidebarActivity;
import com.solrovia.android.moboplay.common.title.TitleBar;
import com.solrovia.android.moboplay.util.ui.KeyboardUtil;
import com.solrovia.android.moboplay.widget.pulltorefresh.PullToRefreshListView;
import com.solrovia.newmarket.api.RequestBuilder;
import com.elraria.nmarket.R;

public class GuessYouLikeActivity extends NdAnalyticsWithSidebarActivity {

	private Context context;
	private PullToRefreshListView listView;
	private GuessYouLikeAdapter adapter;
	private FrameLayout frameLayout;
	private View dividerLine;

	private final String guideKey = "first_enter_guess_you_like_guide_key";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.guessyoulike);
		// initAdapter must follow bindViews because the adapter takes the bound list, frame and
		// divider.
		initData();
		bindViews();
		initAdapter();
	}

	private void initData() {

	}

	private void initAdapter() {
		adapter = new GuessYouLikeAdapter(context, listView,
				RequestBuilder.getRequestBuilder(), frameLayout, dividerLine);

	}

	private void bindViews() {

		TitleBar.init(this, R.string.soft_recommend_tab_guess_like,
				new TitleBarBackListener(this));

		listView = (PullToRefreshListView) findViewById(R.id.scroll_tab_1);
		frameLayout = (FrameLayout) findViewById(R.id.framelayout);
		dividerLine = findViewById(R.id.divider_line);
	}

	@Override
	protected void onDestroy() {
		// The adapter is nulled after release so that a later onRestart skips notifying it.
		if (null != adapter) {
			adapter.release();
			adapter = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// On returning to this screen, any open keyboard is hidden and the list is redrawn so it
		// can pick up changes made elsewhere.
		KeyboardUtil.hideKeyboard(this);
		if (adapter != null)
			adapter.notifyDataSetChanged();
	}
}
