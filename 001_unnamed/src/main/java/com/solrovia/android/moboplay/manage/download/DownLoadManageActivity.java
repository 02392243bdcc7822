/*
 * Shows the download task list above a list of recommendation cards. The download list sits inside
 * a header view of the sticky recommendation list, so its height is computed by measuring every
 * adapter row. That height is recomputed whenever showList or showEmptyView passes a collapsed-row
 * offset, and the loading layer is moved just below the header each time. onCreate starts a
 * background init task, builds the views, registers network and region events and fills cards from
 * RecommendLoader's static card list; onDestroy undoes this. A data URI delivered through
 * onNewIntent becomes a new download task named after the URL's last path segment.
 */
package com.solrovia.android.moboplay.manage.download;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.solrovia.android.moboplay.PandaSpace;
import com.solrovia.android.moboplay.activity.base.NdAnalyticsActivity;
import com.solrovia.android.moboplay.common.EventLogger;
import com.solrovia.android.moboplay.common.monitor.AppRegionMonitor;
import com.solrovia.android.moboplay.common.view.LoadingView;
import com.solrovia.android.moboplay.event.AppConstants;
import com.solrovia.android.moboplay.event.EventBus;
import com.solrovia.android.moboplay.event.EventListener;
import com.solrovia.android.moboplay.event.EventType;
import com.solrovia.android.moboplay.main.MainActivity;
import com.solrovia.android.moboplay.manage.download.adapter.DownloadAdapter;
import com.solrovia.android.moboplay.soft.recommend.adapter.RecommendAdapter;
import com.solrovia.android.moboplay.soft.recommend.data.RecommendLoader;
import com.solrovia.android.moboplay.util.text.StringUtil;
import com.solrovia.android.moboplay.util.prefs.PreferenceUtil;
import com.solrovia.android.moboplay.util.log.Logger;
import com.solrovia.android.moboplay.util.thread.AsyncRunner;
import com.solrovia.android.moboplay.util.display.DensityUtil;
import com.solrovia.android.moboplay.widget.slideExpandableListView.ActionSlideExpandableListView;
import com.solrovia.moboplay.newdownload.bean.DownloadTask;
import com.solrovia.moboplay.newdownload.manager.DownloadManager;
import com.elraria.nmarket.R;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import com.solrovia.android.moboplay.common.BackClickListener;

public class DownLoadManageActivity extends NdAnalyticsActivity implements
		EventListener {

	/**
	 * Assigned in onCreate before initViews, which builds LoadingView and RecommendLoader from it,
	 * and cleared in onDestroy.
	 */
	Context context;

	private Button backButton;
	private RelativeLayout fullView;
	private ActionSlideExpandableListView listView;
	private RelativeLayout emptyView;
	private RelativeLayout listNullLayout;
	private View headerView;
	private Button emptyButton;
	private DownloadAdapter downloadAdapter;
	StickyListHeadersListView recommendListView;
	private RecommendAdapter recommendAdapter;
	private FrameLayout loadingLayer;

	/**
	 * Holds the collapsed-row offset last used to size the header, not a pixel height.
	 */
	int headerHeight;

	int listOffset = 0;
	private boolean fromNotification = false;

	private RecommendLoader recommendManager;
	LoadingView loadingView;

	private List recommendList = new ArrayList();

	int pendingState = -1;

	/**
	 * Replaces each of ? : * < > | with an underscore, so "a?b:c.apk" becomes "a_b_c.apk"; null or
	 * empty input is returned unchanged.
	 */
	private String sanitizeFileName(String tempName) {
		String str = tempName;
		if (StringUtil.isEmpty(str))
			return str;
		str = str.replace("?", "_");
		str = str.replace(":", "_");
		str = str.replace("*", "_");
		str = str.replace("<", "_");
		str = str.replace(">", "_");
		str = str.replace("|", "_");
		return str;
	}

	private void initViews() {
		backButton = (Button) findViewById(R.id.common_back);
		fullView = (RelativeLayout) findViewById(R.id.download_full_view);
		emptyView = (RelativeLayout) findViewById(R.id.download_null_view);

		recommendListView = (StickyListHeadersListView) findViewById(R.id.recommend_listview);

		loadingLayer = (FrameLayout) findViewById(R.id.loading_layer);

		loadingView = new LoadingView(context);

		recommendManager = new RecommendLoader(context);

		// Inflated with no parent, so its list layout params are set explicitly below.
		headerView = getLayoutInflater().inflate(
				R.layout.download_manage_fullview, null);

		listView = (ActionSlideExpandableListView) headerView
				.findViewById(R.id.download_manage_listview);
		downloadAdapter = new DownloadAdapter(this, listView);

		listNullLayout = (RelativeLayout) headerView
				.findViewById(R.id.id_null_view);
		emptyButton = (Button) headerView.findViewById(R.id.empty_btn);

		if (headerView != null) {
			// Seeds the header with the adapter's collapsed count for offset 0;
			// computeHeaderHeight also repositions loadingLayer, which therefore has to be looked
			// up before this point.
			headerHeight = downloadAdapter.getCollapsedCount(listOffset);

			AbsListView.LayoutParams params = new AbsListView.LayoutParams(-1,
					computeHeaderHeight(headerHeight));
			headerView.setLayoutParams(params);
			// The header is added here, before setupContent sets the adapter on the list.
			recommendListView.addHeaderView(headerView);
		}

		recommendAdapter = new RecommendAdapter(context, recommendListView,
				recommendList, false, null);

		listView.setAnimListener(new AnimListener(this));

	}

	/**
	 * The loading view is attached only when the layer has no children, so repeated shows don't
	 * stack copies; hiding removes it, so the next show attaches it again.
	 */
	private void showLoading(boolean show) {
		if (show) {
			if (loadingView != null) {

				loadingLayer.setVisibility(View.VISIBLE);
				if (loadingLayer.getChildCount() == 0) {
					loadingLayer.addView(loadingView.getView());
				}
				loadingView.showLoading();
			}
		} else {
			if (loadingView != null) {

				loadingLayer.removeAllViews();
				loadingLayer.setVisibility(View.GONE);
			}
		}
	}

	private void setupContent() {
		backButton.setText(R.string.sns_download_mgr);
		recommendListView.setAdapter(recommendAdapter);
		// Cards show immediately only when the loader's static load state is 2, or 0 together with
		// request state 3; in other cases refreshRecommend decides what is shown.
		if (RecommendLoader.getLoadState() == 2
				|| ((RecommendLoader.getLoadState() == 0) && (RecommendLoader
						.getRequestState() == 3))) {
			showRecommendCard();
		}
	}

	private void setupListeners() {
		registerEvents();

		backButton.setOnClickListener(new BackClickListener(this));

		emptyButton.setOnClickListener(new EmptyClickListener(this));
	}

	// 计算下载列表头部的高度，并把加载层放到其下方
	private int computeHeaderHeight(int offset) {
		// Sums the measured height of every row built fresh by the adapter; measure(0,0) passes
		// unspecified specs. With 4 rows of 100px, offset 2, itemHeight 100 and density 2, the
		// result is 400-200+30=230. A negative offset gives a fixed 196dp, and offset 0 keeps the
		// full sum.
		int height = 0;
		for (int i = 0; i < downloadAdapter.getCount(); i++) {
			View tempview = downloadAdapter.getView(i, null, listView);
			tempview.measure(0, 0);
			height = height + tempview.getMeasuredHeight();
		}
		if (offset > 0) {
			height = height - offset * downloadAdapter.itemHeight
					+ DensityUtil.dip2px(context, 15.0F);
		} else if (offset < 0) {
			height = DensityUtil.dip2px(context, 196.0F);
		}
		// RelativeLayout params, so the loading layer's parent must be a RelativeLayout; the top
		// margin places the layer right under the header.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.FILL_PARENT);
		params.topMargin = height;

		loadingLayer.setLayoutParams(params);

		return height;

	}

	/**
	 * Refills recommendList, the same list object given to recommendAdapter, clearing it first so
	 * repeated calls don't duplicate cards. It does not notify the adapter; refreshRecommend does
	 * that.
	 */
	private void showRecommendCard() {
		Logger.debug("730", "setCardView" + AppConstants.cardStatus);

		if (RecommendLoader.getCardList() != null
				&& !RecommendLoader.getCardList().isEmpty()
				&& recommendListView != null && recommendAdapter != null) {
			recommendListView.setVisibility(View.VISIBLE);

			recommendList.clear();
			recommendList.addAll(RecommendLoader.getCardList());
			recommendAdapter.setCardClickListener(new CardClickListener(this));
		}
	}

	private void registerEvents() {
		EventBus.register(EventType.EVENT_TYPE_NET_AVAILABLE,
				this);
		EventBus.register(
				EventType.EVENT_TYPE_NET_UNAVAILABLE, this);
		regionWatcher = new AppRegionMonitor();
		regionWatcher
				.register(EventType.EVENT_TYPE_APPSTORE_REGION_CHANGED);

	}

	/**
	 * regionWatcher is created only in registerEvents, so this must run after it.
	 */
	private void unregisterEvents() {
		EventBus.unregister(
				EventType.EVENT_TYPE_NET_AVAILABLE,
				this);
		EventBus.unregister(
				EventType.EVENT_TYPE_NET_UNAVAILABLE, this);
		regionWatcher
				.unregister(EventType.EVENT_TYPE_APPSTORE_REGION_CHANGED);

	}

	@Override
	public void onEvent(EventType eventType, Intent intent) {
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		EventLogger.logEvent(context, 2008372);

	}

	private AppRegionMonitor regionWatcher;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.download_manage_activity);

		Intent intent = getIntent();
		if (null != intent) {
			fromNotification = intent.getBooleanExtra(
					"isFromNotificationClick", false);
			if (fromNotification) {
				EventLogger.logEvent(this, 2001041);
			}

		}
		AsyncRunner.execute(new DownloadInitTask(this));

		// Must be set before initViews, because views created there take context as their Context.
		context = this;

		initViews();
		setupListeners();
		setupContent();
		// May call showRecommendCard a second time after setupContent; the clear-and-refill keeps
		// the list free of duplicates.
		refreshRecommend();

		if (downloadAdapter != null) {
			downloadAdapter.refresh();
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// handleDownloadIntent reads getIntent, so the new intent has to replace the stored one
		// first; the intent that created the activity is not passed to handleDownloadIntent.
		setIntent(intent);

		handleDownloadIntent();
	}

	final void handleDownloadIntent() {
		Intent intent = getIntent();
		Uri uri = intent.getData();
		if (uri != null) {
			String url = uri.toString();
			String[] urlSplit = url.split("/");
			String tempName = urlSplit[urlSplit.length - 1];
			if (!StringUtil.isEmpty(tempName)) {
				String fileName = sanitizeFileName(tempName);
				// 去掉扩展名
				if (fileName.length() >= 4
						&& fileName.charAt(fileName.length() - 4) == '.') {
					fileName = fileName.substring(0, fileName.length() - 4);
				}
				// Tasks are keyed by the stripped name, so a second URL ending in the same file
				// name adds no task.
				if (DownloadManager.getInstance().hasTask(fileName) == false) {

					DownloadTask task = new DownloadTask(fileName, 1);

					task.displayName = fileName;
					task.identifier = fileName;
					task.resourceType = 2L;
					task.appType = 1;
					task.downloadType = 1;
					task.url = url;

					DownloadManager.getInstance().addTask(task);
					task.setState(2);

					PreferenceUtil.putBoolean(this, "DWON_LOAD_OTHER_ID", true);

					EventLogger.logEvent(PandaSpace.appContext, 2009255);
				}
			}

		}
	}

	/**
	 * An empty static card list shows the loading view's empty state; otherwise the cards are
	 * copied in and the adapter is refreshed.
	 */
	final void refreshRecommend() {
		if (RecommendLoader.getCardList().size() == 0) {
			loadingView.showEmpty();
		} else {
			showRecommendCard();
			recommendAdapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Released references are set to null so later null checks skip them.
		unregisterEvents();

		if (recommendManager != null) {
			recommendManager.release();
			recommendManager = null;
		}
		if (recommendAdapter != null) {
			recommendAdapter.release();
		}

		if (recommendListView != null) {
			recommendListView.removeAllViewsInLayout();
			recommendListView = null;
		}

		if (listView != null) {
			listView.removeAllViewsInLayout();
			listView = null;
		}
		if (downloadAdapter != null) {
			downloadAdapter.release();
			downloadAdapter = null;
		}

		context = null;
	}

	public void showList(int offset) {
		fullView.setVisibility(View.VISIBLE);
		listView.setVisibility(View.VISIBLE);
		listNullLayout.setVisibility(View.GONE);
		headerHeight = offset;
		setHeaderHeight(offset);
	}

	/**
	 * The whole full view is swapped for emptyView only when there are no recommendation cards;
	 * otherwise the header keeps its empty notice above the cards.
	 */
	public void showEmptyView(int offset) {
		listNullLayout.setVisibility(View.VISIBLE);
		listView.setVisibility(View.GONE);
		if (RecommendLoader.getCardList().size() == 0) {
			fullView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		}
		headerHeight = offset;
		setHeaderHeight(offset);
	}

	public void setHeaderHeight(int offset) {
		AbsListView.LayoutParams params = new AbsListView.LayoutParams(-1,
				computeHeaderHeight(offset));
		headerView.setLayoutParams(params);
	}

	@Override
	public void finish() {
		super.finish();
		// When the static appActive flag is false, finishing also starts MainActivity through
		// context, so context must still be set at this point.
		if (!AppConstants.appActive) {
			Intent intent = new Intent(context, MainActivity.class);
			context.startActivity(intent);
		}
	}
}
