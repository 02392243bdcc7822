/*
 * Shows the detail screen for one app. onCreate works out a request URL, kept as softId, from
 * either the launching Uri or the intent extras, and copies the launch flags onto a DetailModel.
 * It then builds a DetailBaseScrollView and asks the model to load the detail. The scroll view
 * calls back through the IBaseScrollContainer methods to get the header bar, scroll header, bottom
 * bar and pager adapter, and then to fill them with data. Install events from EventBus can launch
 * the installed app, and the back key is routed by the top view state and by where the screen was
 * launched from.
 */
package com.solrovia.android.moboplay.detail.activity;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrovia.android.moboplay.PandaSpace;
import com.solrovia.android.moboplay.activity.base.NdAnalyticsActivity;
import com.solrovia.android.moboplay.adapter.DetailTabPagerAdapter;
import com.solrovia.android.moboplay.basescroll.DetailBaseScrollView;
import com.solrovia.android.moboplay.basescroll.DetailScaleAbleScrollView.TopViewState;
import com.solrovia.android.moboplay.basescroll.IBaseScrollContainer;
import com.solrovia.android.moboplay.common.EventLogger;
import com.solrovia.android.moboplay.detail.bean.AppDetail;
import com.solrovia.android.moboplay.detail.model.DetailModel;
import com.solrovia.android.moboplay.detail.view.BottomViewController;
import com.solrovia.android.moboplay.detail.view.ScrollHeaderController;
import com.solrovia.android.moboplay.event.EventBus;
import com.solrovia.android.moboplay.event.EventListener;
import com.solrovia.android.moboplay.event.EventType;
import com.solrovia.android.moboplay.main.MainActivity;
import com.solrovia.android.moboplay.notify.NotifyManager;
import com.solrovia.android.moboplay.util.app.IntentUtil;
import unnamed.PackageUtils;
import com.solrovia.android.moboplay.util.ui.ToastUtil;
import com.solrovia.android.moboplay.widget.WaitingView;
import com.solrovia.moboplay.download.flow.DownloadTaskService;
import com.solrovia.newmarket.api.RequestBuilder;
import com.solrovia.android.moboplay.util.net.RequestParams;
import com.elraria.nmarket.R;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;
import com.solrovia.android.moboplay.common.BackClickListener;

public class DetailActivity extends NdAnalyticsActivity implements
		IBaseScrollContainer, EventListener {
	/**
	 * Created in resolveSoftId and set to null in onDestroy. It holds the detail bean and every
	 * launch flag, and handleBack and onEvent read those flags.
	 */
	DetailModel model;
	DetailBaseScrollView scrollView;
	BottomViewController bottomViewController;
	ScrollHeaderController scrollHeaderController;

	private ImageButton backButton;
	private ImageButton shareButton;
	private TextView nameText;
	private ImageView shareBgImage;
	private FrameLayout backLayout;
	private FrameLayout shareLayout;
	private View headerBarView;
	private View scrollHeaderView;
	private View bottomView;
	private DetailTabPagerAdapter pagerAdapter;

	Context context;
	private RelativeLayout contentLayout;
	private Runnable pendingTask;
	/**
	 * Read from the "op" extra, which defaults to -1. Uri launches never set it, so for them it
	 * stays at the field default of 0.
	 */
	private int opType;

	/**
	 * Appends the "&"-separated key=value pairs of bbxExtraString to the url.
	 */
	private String mergeUrlParams(String url, String bbxExtraString) {

		if (bbxExtraString == null) {
			return url;
		}

		// Pairs that do not split into exactly two parts on "=" are dropped, so "a=1&b=&c=2=3"
		// keeps only a=1. The LinkedHashMap keeps the pairs in order, and a repeated key keeps its
		// last value.
		Map<String, String> extraMap = new LinkedHashMap<String, String>();
		StringTokenizer st = new StringTokenizer(bbxExtraString, "&", false);
		while (st.hasMoreElements()) {
			String tempPair = st.nextToken();
			String[] tempPairsplit = tempPair.split("=");
			if (tempPairsplit != null && tempPairsplit.length == 2) {
				extraMap.put(tempPairsplit[0], tempPairsplit[1]);
			}
		}
		RequestParams params = new RequestParams(url);
		params.parse(url);
		Set<String> keySet = extraMap.keySet();
		for (String key : keySet) {
			params.put(key, extraMap.get(key));
		}
		String urlString = params.toString();
		return urlString;
	}

	/**
	 * Does nothing once onDestroy has cleared model. Otherwise it stores the bean, lets the scroll
	 * view fill its views and registers the ready callback for Uri launches. Only after that does
	 * it set up the scroll view and lay it out.
	 */
	void applyDetailBean(AppDetail bean) {
		if (model != null) {
			model.setDetail(bean);
			scrollView.setViewData();
			bindDetailWhenReady();
			scrollView.setupScrollView();
			scrollView.requestInitLayout();
		}
	}

	/**
	 * 启动加载时调用
	 */
	private void loadDetail(String softId) {
		// onCreate reaches this call even when softId is null, because handleMissingSoftId cannot
		// return early from onCreate.
		scrollView.showLoading(true);
		model.requestDetail(softId, new DetailLoadCallback(this, softId));
	}

	/**
	 * Reacts only to null; an empty string passes through as a softId.
	 */
	private void handleMissingSoftId(String softId) {
		if (softId == null) {
			WaitingView.cancelProgress();
			ToastUtil.show(context, R.string.detail_softid_empty);
			PandaSpace.finishToMain(this);
		}

	}

	private void registerInstallListener() {
		EventBus.register(EventType.EVENT_TYPE_INSTALL, this);
	}

	private void unregisterInstallListener() {
		EventBus.unregister(EventType.EVENT_TYPE_INSTALL, this);
	}

	private void startInstallListening() {
		registerInstallListener();

	}

	/**
	 * The model is created before either resolver runs because both write launch flags into it.
	 * The Uri path is taken whenever the intent carries data, even if extras are present too.
	 * model.setUrl gets the id even when it is null.
	 */
	private String resolveSoftId() {
		model = new DetailModel(context);
		String softId = null;
		if (isLaunchedFromUri()) {
			softId = resolveSoftIdFromUri();
		} else {
			softId = resolveSoftIdFromExtras();
		}
		handleMissingSoftId(softId);
		DownloadTaskService.start(getApplicationContext());
		model.setUrl(softId);
		return softId;
	}

	private boolean isLaunchedFromUri() {
		Intent i = getIntent();

		if (i.getData() != null) {
			return true;
		}
		return false;
	}

	/**
	 * The URL extra wins. Only when it is missing is a URL built from RESID, and failing that from
	 * IDENTIFIER. With no extras at all the method returns null and leaves the model flags at
	 * their defaults; AUTORUN defaults to true.
	 */
	private String resolveSoftIdFromExtras() {
		String softId = null;
		Bundle b = getIntent().getExtras();
		if (b != null) {
			softId = b.getString("URL");
			String resId = b.getString("RESID");
			String identifier = b.getString("IDENTIFIER");

			boolean autoDown = b.getBoolean("AUTODOWNLOAD", false);
			boolean autoRun = b.getBoolean("AUTORUN", true);
			int from = b.getInt("FROM");
			boolean isFromNotification = b
					.getBoolean("isFromNotification", false);
			opType = b.getInt("op", -1);
			model.setFromNotification(isFromNotification);
			if (isFromNotification) {
				// Here an absent ID reads as 0, so only positive ids are logged.
				// cancelPushNotification reads the same extra with -1 as its absent marker.
				int id = getIntent().getIntExtra("ID", 0);
				if (id > 0) {
					EventLogger.logEventWithLabel(context, 2001068, id + "");
					EventLogger.logEventWithLabel(context, 2001047, id + "");
					EventLogger.logEventWithLabel(context, 2008990, id + "");
				}
				cancelPushNotification();

			}
			int messageId = b.getInt("MessageID", 0);
			boolean isFromAlading = b.getBoolean("isFromAlading", false);
			boolean isFromFloat = b.getBoolean("isFromFloat", false);
			boolean isFromLucky = b.getBoolean("isFromLucky", false);

			model.setAutoDownload(autoDown);
			model.setAutoRun(autoRun);
			model.setFrom(from);
			model.setFromNotification(isFromNotification);
			model.setFromAlading(isFromAlading);
			model.setFromFloat(isFromFloat);
			model.setFromLucky(isFromLucky);

			NotifyManager.getInstance().cancelMessage(this, messageId);
			if (softId == null) {
				if (resId != null) {
					softId = RequestBuilder.buildUrlByResId(resId);
				} else if (identifier != null) {
					softId = RequestBuilder.buildUrlByIdentifier(identifier);
				}
			}
		}
		return softId;
	}

	/**
	 * Cancels the notification posted under the id R.string.app_notify_push, then the
	 * NotifyManager message named by the ID extra when that extra is present.
	 */
	private void cancelPushNotification() {
		NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.cancel(R.string.app_notify_push);
		int id = getIntent().getIntExtra("ID", -1);
		if (id != -1) {
			NotifyManager.getInstance().cancelMessage(this, id);
		}

	}

	/**
	 * Precedence here is the reverse of the extras path. A URL built from the "id" parameter
	 * overwrites both RESID and URL, and one built from RESID overwrites URL. The boolean flags
	 * are read through IntentUtil.getBooleanParam, which is given both the uri and the extras.
	 */
	private String resolveSoftIdFromUri() {
		Intent intent = getIntent();
		String softId = null;
		String resId = null;
		String identifier = null;
		String bbxExtraString = null;
		DownloadTaskService.start(getApplicationContext());

		Uri uri = intent.getData();
		if (uri != null) {
			identifier = IntentUtil.getQueryParam(uri, "id");
			softId = IntentUtil.getQueryParam(uri, "URL");
			resId = IntentUtil.getQueryParam(uri, "RESID");
			bbxExtraString = IntentUtil.getQueryParam(uri, "bbxextra");

			boolean autoDown = IntentUtil.getBooleanParam(uri, getIntent().getExtras(),
					"AUTODOWNLOAD", false);
			boolean autoRun = IntentUtil.getBooleanParam(uri, getIntent().getExtras(),
					"AUTORUN", true);

			boolean isFromAlading = IntentUtil.getBooleanParam(uri, getIntent().getExtras(),
					"ALADING", false);

			model.setAutoDownload(autoDown);
			model.setAutoRun(autoRun);
			model.setFromAlading(isFromAlading);

		}

		if (identifier != null) {
			// Logged only when the "id" query parameter is present.
			EventLogger.logEvent(context, 2010005);
			softId = RequestBuilder.buildUrlByIdentifier(identifier);
		} else if (resId != null) {
			softId = RequestBuilder.buildUrlByResId(resId);
		}

		if (bbxExtraString != null) {
			// Applied last, onto whichever URL was chosen above; for example bbxextra
			// "src=x&pos=3" adds src and pos to it.
			softId = mergeUrlParams(softId, bbxExtraString);
		}
		return softId;
	}

	private void initScrollView() {

		try {
			// Gives the model an empty AppDetail so getDetail() is non-null before the real detail
			// arrives; setHeaderBarViewData, for one, dereferences it.
			model.setDetail(new AppDetail());

			scrollView = new DetailBaseScrollView(this);
			scrollView.init(this);
			setContentView(scrollView.getView());

		} catch (Exception e) {
			// The exception is only printed, so onCreate carries on.
			e.printStackTrace();
		}
	}

	/**
	 * Hooks a LayoutReadyListener, given this activity and the content view, onto that view's
	 * ViewTreeObserver. The null check skips the hook if the window has no content view.
	 */
	private void installLayoutListener() {
		Window w = getWindow();
		View decorView = w.findViewById(android.R.id.content);
		if (decorView != null) {
			ViewTreeObserver vto = decorView.getViewTreeObserver();
			vto.addOnGlobalLayoutListener(new LayoutReadyListener(this,
					decorView));
		}
	}

	private void bindDetailWhenReady() {
		// Only Uri launches get a DetailReadyCallback.
		if (model.getDetail() != null && isLaunchedFromUri()) {

			model.setReadyCallback(new DetailReadyCallback(this));
		}
	}

	public int getContainerHeight() {
		// Returns 0 before the scroll view exists and after onDestroy.
		return scrollView == null ? 0 : scrollView.getContainerHeight();
	}

	public boolean isRelateTabSelected() {
		// Index 2 is the third title in getTitleRes, the relate tab.
		return scrollView != null
				&& scrollView.getViewPager() != null
				&& scrollView.getViewPager().getCurrentItem() == 2;
	}

	@Override
	public Activity getActivity() {
		return this;
	}

	@Override
	public View getBottomView() {
		// Each call inflates a new view and replaces bottomView. The state button stays invisible
		// until setBottomViewData has bound the controller.
		bottomView = View.inflate(context, R.layout.detail_view_state, null);
		bottomView.findViewById(R.id.button_state).setVisibility(View.INVISIBLE);
		return bottomView;
	}

	@Override
	public View getHeaderBarView() {
		headerBarView = View.inflate(context, R.layout.detail_view_header, null);
		return headerBarView;
	}

	@Override
	public PagerAdapter getPagerAdapter() {
		// Builds one FragmentTabAdapter on first use and returns that same instance until
		// onDestroy releases it.
		if (pagerAdapter != null) {
			return pagerAdapter;
		} else {
			pagerAdapter = new FragmentTabAdapter(this, context,
					getSupportFragmentManager());
			return pagerAdapter;
		}
	}

	@Override
	public View getScrollHeaderView() {
		scrollHeaderView = View.inflate(context, R.layout.detail_view_basic,
				null);
		return scrollHeaderView;
	}

	@Override
	public String[] getTitleRes() {
		// The array order gives the tab indices: 0 detail, 1 comment, 2 relate.
		return new String[] { getString(R.string.detail_pagertitle_detail),
				getString(R.string.detail_pagertitle_comment),
				getString(R.string.detail_pagertitle_relate), };
	}

	@Override
	public boolean isShowHeaderImage() {

		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The order below matters. resolveSoftId creates the model that initScrollView and
		// loadDetail use, and initScrollView creates the scrollView on which loadDetail shows
		// loading.
		context = this;
		EventLogger.logEvent(this, 2005033);
		String softId = resolveSoftId();
		installLayoutListener();
		initScrollView();
		startInstallListening();
		loadDetail(softId);

	}

	@Override
	protected void onDestroy() {

		super.onDestroy();
		WaitingView.cancelProgress();
		// Unregistering stops install events from reaching this activity. Each helper below is
		// released once and set to null, so later null checks fall through.
		unregisterInstallListener();

		if (model != null) {
			model.release();
			model = null;
		}
		if (scrollView != null) {
			scrollView.release();
			scrollView = null;
		}

		if (bottomViewController != null) {
			bottomViewController.release();
			bottomViewController = null;
		}
		if (scrollHeaderController != null) {
			scrollHeaderController.release();
			scrollHeaderController = null;
		}
		if (pagerAdapter != null) {
			pagerAdapter.release();
			pagerAdapter = null;
		}

		if (contentLayout != null) {
			contentLayout.removeAllViews();
			contentLayout = null;
		}

		pendingTask = null;
		context = null;
	}

	@Override
	public void onEvent(EventType type, Intent intent) {

		// context is non-null only between onCreate and onDestroy, so this guard also keeps the
		// code below away from the cleared model.
		if (context != null) {
			AppDetail detail = model.getDetail();

			if (type == EventType.EVENT_TYPE_INSTALL && intent != null) {
				// isInstalled holds the auto-download flag and isAutoRunFaild the auto-run flag.
				// For example, a screen opened with AUTODOWNLOAD=true and the default AUTORUN=true
				// will launch the app and exit when an install event arrives whose packageName
				// equals the detail's.
				boolean isInstalled = model.isAutoDownload();
				boolean isAutoRunFaild = model.isAutoRun();
				String packgeName = intent.getStringExtra("packageName");

				if (isAutoRunFaild && isInstalled && packgeName != null
						&& detail != null && packgeName.equals(detail.packageName)) {
					PackageUtils.launchApp(context, packgeName);
					PandaSpace.exitActivity(this);
				}
			}

		}

	}

	/**
	 * The first match wins. Alading starts MainActivity with aladingBack=true and finishes.
	 * Notification launches use finishToMain unless op was 4, which just finishes. Float and lucky
	 * launches use finishToMain, and anything else just finishes.
	 */
	final void handleBack() {

		if (model == null) {
			finish();
		} else {
			boolean isFromAlading = model.isFromAlading();
			boolean isFromNotification = model.isFromNotification();
			boolean isFromWindow = model.isFromFloat();
			boolean isFromLucky = model.isFromLucky();

			if (isFromAlading) {
				Intent i = new Intent();
				i.putExtra("aladingBack", true);
				i.setClass(this, MainActivity.class);
				startActivity(i);
				finish();
			} else if (isFromNotification) {
				if (opType == 3) {
					PandaSpace.finishToMain(this);
				} else if (opType == 4) {
					finish();
				} else {
					PandaSpace.finishToMain(this);
				}
			} else if (isFromWindow) {
				PandaSpace.finishToMain(this);
			} else if (isFromLucky) {
				PandaSpace.finishToMain(this);
			} else {
				finish();
			}

		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// On back, ReachEnd resets the top view instead of leaving, ReachStart logs the event and
		// runs handleBack, and Scaling swallows the key. Other states and keys get the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && scrollView != null) {
			TopViewState currentState = scrollView.getTopViewState();
			if (currentState == TopViewState.ReachEnd) {
				scrollView.resetTopView();
				return true;
			} else if (currentState == TopViewState.ReachStart) {
				EventLogger.logEvent(context, 2005000);
				handleBack();
				return true;
			} else if (currentState == TopViewState.Scaling) {
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onScrollChanged(float factor) {
		if (shareBgImage != null && nameText != null) {
			// For factor in 0..1; the cast truncates. Factor 0.5 gives alpha 127, so the share
			// background drops to 128 and the title keeps its RGB at alpha 127. At 0 the title is
			// fully transparent.
			int alpha = (int) (255 * factor);
			shareBgImage.setAlpha(255 - alpha);
			int color = nameText.getCurrentTextColor();
			nameText.setTextColor(Color.argb(alpha, Color.red(color),
					Color.green(color), Color.blue(color)));
		}
	}

	@Override
	public void setBottomViewData() {
		// Has no effect unless getBottomView ran first; the state button is shown only after
		// bindData.
		if (bottomView != null) {
			bottomViewController = new BottomViewController(this, model,
					bottomView);
			bottomViewController.bindData();
			bottomView.findViewById(R.id.button_state).setVisibility(
					View.VISIBLE);

		}
	}

	@Override
	public void setHeaderBarViewData() {
		if (headerBarView != null) {
			backLayout = (FrameLayout) headerBarView
					.findViewById(R.id.layout_back);
			backButton = (ImageButton) headerBarView
					.findViewById(R.id.button_back);

			shareLayout = (FrameLayout) headerBarView
					.findViewById(R.id.layout_share);
			shareButton = (ImageButton) headerBarView
					.findViewById(R.id.button_share);

			shareBgImage = (ImageView) headerBarView
					.findViewById(R.id.image_share_bg);
			nameText = (TextView) headerBarView.findViewById(R.id.text_name);
			// The title starts as fully transparent white and fades in through onScrollChanged.
			// The name, the back layout and the back button share one BackClickListener.
			nameText.setText(model.getDetail().name);
			nameText.setTextColor(Color.argb(0, 255, 255, 255));
			BackClickListener backClickListener = new BackClickListener(this);
			nameText.setOnClickListener(backClickListener);
			backLayout.setOnClickListener(backClickListener);
			backButton.setOnClickListener(backClickListener);

			ShareClickListener shareClickListener = new ShareClickListener(this);
			shareLayout.setOnClickListener(shareClickListener);
			shareButton.setOnClickListener(shareClickListener);

			shareLayout.setClickable(true);
			shareButton.setClickable(true);

		}

	}

	@Override
	public void setScrollHeaderViewData() {
		if (scrollHeaderView != null) {
			scrollHeaderController = new ScrollHeaderController(this, model,
					scrollHeaderView);
			scrollHeaderController.bindData();
			// Passes the controller's screenshot view and indicator to scrollView, so scrollView
			// must already exist.
			scrollView.setScreenshotView(scrollHeaderController.getScreenshotView());
			scrollView.setIndicator(scrollHeaderController.getIndicator());
		}
	}
}
