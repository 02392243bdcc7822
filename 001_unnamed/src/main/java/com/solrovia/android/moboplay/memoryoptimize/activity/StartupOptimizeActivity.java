/*
 * Shows the device's startup items in an expandable list, attaches server suggestions to them, and
 * reports the user's enable/disable changes when the screen closes. onCreate reads the intent
 * flags. It then loads cacheData from the CleanStats singleton when opened from an optimize pass,
 * or from StartupItemLoader otherwise. Next it builds and binds the views and calls
 * loadRemoteCacheState. That either refreshes the list at once or posts the item identifiers to
 * the query URL, whose response goes to StartupQueryCallback. refreshGroups applies speedupMap,
 * when set, to every item before sorting and showing them. onDestroy logs the stay time, sends
 * changed items and frees resources.
 */
package com.solrovia.android.moboplay.memoryoptimize.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.solrovia.android.moboplay.PandaSpace;
import com.solrovia.android.moboplay.activity.base.NdAnalyticsActivity;
import com.solrovia.android.moboplay.common.EventLogger;
import com.solrovia.android.moboplay.common.view.LoadingView;
import com.solrovia.android.moboplay.core.AppConfig;
import com.solrovia.android.moboplay.event.AppConstants;
import com.solrovia.android.moboplay.event.EventBus;
import com.solrovia.android.moboplay.event.EventType;
import com.solrovia.android.moboplay.http.HttpClient;
import com.solrovia.android.moboplay.main.MainActivity;
import com.solrovia.android.moboplay.manage.cacheclean.bean.CleanItem;
import com.solrovia.android.moboplay.manage.cacheclean.util.StartupItemLoader;
import com.solrovia.android.moboplay.manage.speedup.model.SpeedupInfo;
import com.solrovia.android.moboplay.memoryoptimize.adapter.StartupExpandableAdapter;
import com.solrovia.android.moboplay.memoryoptimize.adapter.StartupItemComparator;
import com.solrovia.android.moboplay.memoryoptimize.data.StartupCacheData;
import com.solrovia.android.moboplay.memoryoptimize.stats.CleanStats;
import com.solrovia.android.moboplay.config.UrlUtil;
import com.solrovia.android.moboplay.util.crypto.DigestUtil;
import com.solrovia.android.moboplay.util.device.NetUtil;
import com.solrovia.android.moboplay.util.jni.RootUtil;
import com.solrovia.android.moboplay.util.net.RequestParams;
import com.solrovia.android.moboplay.util.prefs.PreferenceUtil;
import com.elraria.nmarket.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class StartupOptimizeActivity extends NdAnalyticsActivity {
	/**
	 * Package-visible and nulled in onDestroy; onKeyDown starts MainActivity through it.
	 */
	Context context;
	private StartupCacheData cacheData;
	private Button backButton;
	private ExpandableListView listView;
	private StartupExpandableAdapter adapter;
	private RelativeLayout noRootTipLayout;
	private boolean fromOptimize;
	private boolean fromNotification = false;
	boolean fromDustClear = false;
	/**
	 * Raw map from item identifier to SpeedupInfo; refreshGroups casts its values and skips
	 * suggestions while it is null.
	 */
	HashMap speedupMap;
	FrameLayout container;
	LoadingView loadingView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The stored start time is read back by reportStartUpPageStayInfo in onDestroy to bucket
		// how long the page stayed open.
		setStartUpPageInfo();
		this.context = this;
		setContentView(R.layout.startup_optimize_activity);

		if (getIntent() != null) {
			this.fromOptimize = getIntent().getBooleanExtra("fromOptimize",
					false);
			fromDustClear = getIntent().getBooleanExtra("bFromDustClear", false);
		}
		// initData must run before loadRemoteCacheState, which reads cacheData, and initViews must
		// run before the listener and setup steps that use its views.
		initData();
		initViews();
		bindListeners();
		setupViews();
		loadRemoteCacheState();

	}
	
	private void setStartUpPageInfo() {
		PreferenceUtil.putLong(this,
				"STAY_START_UP_PAGE", System
						.currentTimeMillis());
	}

	/**
	 * 上传垃圾显示
	 */
	private void reportCleanItems(List<CleanItem> list) {
		// Builds the JSON by string concatenation from changed items only, skipping an identifier
		// already present in the text; for changed items "a" enabled and "b" disabled it gives
		// {"items":[{"identifier":"a","enable":"1"},{"identifier":"b","enable":"0"}],"timestamp":"…"}.
		String str = "{\"items\":[";
		for (int i = 0; i < list.size(); i++) {
			CleanItem item = list.get(i);
			if (item.isChanged()) {
				String identifier = item.getIdentifier();
				int enable = item.isEnabled() ? 1 : 0;
				if (!str.contains(identifier)) {
					if (!str.endsWith("[")) {
						str += ",";
					}
					str += "{\"identifier\":\"" + identifier + "\",";
					str += "\"enable\":\"" + enable + "\"}";
				}
			}
		}
		str += "],";
		// When no item changed the body is just the opening, so nothing is sent.
		if (str.equals("{\"items\":[],"))
			return;
		str += "\"timestamp\":\"" + System.currentTimeMillis() / 1000 + "\"}";
		// The signed text is the body followed by "4" and the version name, with the sign key
		// appended before digesting.
		String url = str + "4" + AppConfig.versionName;
		String sign = DigestUtil.digest(url + AppConfig.signKey);
		RequestParams rp = UrlUtil.getReportUrl();
		rp.put("sign", sign);
		HttpClient.post(rp.toString(), str,
				new StartupReportCallback(this));
	}

	private void initData() {
		if (fromOptimize) {
			// Optimize mode shares the singleton's data, so onDestroy drops this reference without
			// releasing it.
			cacheData = CleanStats.getInstance().getStartupData();
		} else {
			cacheData = StartupItemLoader.load(context);
		}

		// Any exception reading the extra is ignored and fromNotification stays false.
		try {
			fromNotification = getIntent().getBooleanExtra("isFromNotification",
					false);
		} catch (Exception e) {
		}
		if (fromNotification) {
			EventLogger.logEvent(PandaSpace.getAppContext(), 2001058);
		}
	}

	private void initViews() {

		backButton = (Button) findViewById(R.id.common_back);

		noRootTipLayout = (RelativeLayout) findViewById(R.id.startup_relativelayout_noroottip);
		listView = (ExpandableListView) findViewById(R.id.startup_expandablelistview_list);
		container = (FrameLayout) this.findViewById(R.id.framelayout);
		adapter = new StartupExpandableAdapter(this.context, listView);

		loadingView = new LoadingView(this.context);
		container.addView(loadingView.getView());
	}

	private void bindListeners() {
		backButton.setOnClickListener(new StartupBackClickListener(this));
		listView.setOnGroupClickListener(new StartupGroupClickListener(this));
	}

	private void setupViews() {
		backButton.setText(R.string.activity_memoryoptimize_startup_title);
		listView.setAdapter(adapter);
		if (!RootUtil.isRooted()) {
			noRootTipLayout.setVisibility(View.VISIBLE);
		}
	}
	
	final void refreshGroups() {
		List<List<CleanItem>> groups;
		// Suggestions are set before each group is sorted, so the sort sees them; with no map the
		// groups keep their loaded order.
		if (speedupMap != null &&cacheData != null && (groups = cacheData.getGroups()) != null) {
			for (List<CleanItem> childs : groups) {
				for (CleanItem info : childs) {
					String nameKey = info.getIdentifier();
					if (speedupMap.containsKey(nameKey)) {
						info.setSuggestion(((SpeedupInfo) speedupMap.get(nameKey)).getSuggestion());
					}
				}
				Collections.sort(childs, new StartupItemComparator());
			}
		}
		// Runs even without speedupMap, so the offline and empty paths still show the local list.
		if (adapter != null) {
			adapter.setData(cacheData);
			adapter.notifyDataSetChanged();
		}
		if (listView != null) {
			int count = listView.getCount();
			// Expands every row index counted before the loop, so all groups open after each
			// refresh.
			for (int i = 0; i < count; i++) {
				listView.expandGroup(i);
			}
		}
	}
	
	public void loadRemoteCacheState(){
		// Offline: the loading view is removed and the local data is shown without suggestions.
		if (!NetUtil.isNetworkAvailable(this.context)) {
			this.container.removeView(loadingView.getView());
			this.refreshGroups();
			return;
		}
		this.loadingView.showLoading();
		List<CleanItem> cacheInfos = new ArrayList<CleanItem>();
		cacheInfos.addAll(cacheData.getFirstGroupItems());
		cacheInfos.addAll(cacheData.getSecondGroupItems());
		// No items means nothing to query, so the list is shown at once.
		if(cacheInfos.size()<=0&&NetUtil.isNetworkAvailable(this.context)){
			this.container.removeView(loadingView.getView());
			this.refreshGroups();
			return;
		}
		String url = UrlUtil.getQueryUrl();
		// Produces {"identifiers":["x","y"]}, skipping an identifier already contained in the
		// text.
		String postData = "{\"identifiers\":[";
		for (int i = 0; i < cacheInfos.size(); i++) {
			if (postData.contains(cacheInfos.get(i).getIdentifier())) {
				continue;
			}
			postData += "\"" + cacheInfos.get(i).getIdentifier() + "\"";
			if (i != cacheInfos.size() - 1) {
				postData += ",";
			}
		}
		postData += "]}";
		HttpClient.post(url, postData, new StartupQueryCallback(this));
	}
	

	/**
	 * 结束该Activity，释放所有资源
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		reportStartUpPageStayInfo();
		// Reporting reads the adapter's change flag, so it must happen before the adapter is
		// released below.
		if (adapter != null && cacheData != null && adapter.isChanged()) {
			List<CleanItem> list = new ArrayList<CleanItem>();
			if (cacheData != null) {
				if (cacheData.getFirstGroupItems() != null
						&& !cacheData.getFirstGroupItems().isEmpty()) {
					list.addAll(cacheData.getFirstGroupItems());
				}
				if (cacheData.getSecondGroupItems() != null
						&& !cacheData.getSecondGroupItems().isEmpty()) {
					list.addAll(cacheData.getSecondGroupItems());
				}
			}
			reportCleanItems(list);
		}
		if (listView != null) {
			listView.removeAllViewsInLayout();
			listView = null;
		}
		if (noRootTipLayout != null) {
			noRootTipLayout.removeAllViewsInLayout();
			noRootTipLayout = null;
		}
		if (adapter != null) {
			adapter.release();
			adapter = null;
		}
		if (speedupMap != null) {
			speedupMap.clear();
			speedupMap = null;
		}
		if (container != null){
			container.removeAllViewsInLayout();
			container = null;
		}
		// Only data this activity loaded itself is released; singleton data is just dereferenced.
		if (fromOptimize) {
			cacheData = null;
		} else {
			if (cacheData != null) {
				cacheData.release();
				cacheData = null;
			}
		}
		this.loadingView = null;
		this.context = null;
	}

	/**
	 * 上报启动界面时间
	 */
	private void reportStartUpPageStayInfo() {
		// If no start time was stored, the default is now, so elapsed time is 0 and the shortest
		// bucket is logged.
		long startTime = PreferenceUtil
				.getLong(this,
						"STAY_START_UP_PAGE",
						System.currentTimeMillis());

		// Elapsed time is split into up to 3 s, up to 10 s and longer, with separate event codes
		// for notification launches; for example 5 s after a notification launch logs 2008306.
		if (fromNotification) {
			if ((System.currentTimeMillis() - startTime) <= 3 * 1000) {
				EventLogger.logEvent(this,
						2008305);
			} else if ((System.currentTimeMillis() - startTime) <= 10 * 1000) {
				EventLogger.logEvent(this,
						2008306);
			} else {
				EventLogger.logEvent(this,
						2008307);
			}

		} else {
			if ((System.currentTimeMillis() - startTime) <= 3 * 1000) {
				EventLogger.logEvent(this,
						2008302);
			} else if ((System.currentTimeMillis() - startTime) <= 10 * 1000) {
				EventLogger.logEvent(this,
						2008303);
			} else {
				EventLogger.logEvent(this,
						2008304);
			}
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// When the app is not active and the screen was not opened from dust clearing, Back
			// also starts MainActivity; the key still goes to super.
			if (!AppConstants.appActive) {
				if (!fromDustClear) {
					Intent intent = new Intent(context, MainActivity.class);
					context.startActivity(intent);
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Only optimize-mode sessions post the startup-cache event, each time the screen pauses.
		if (fromOptimize) {
			EventBus.post(EventType.EVENT_TYPE_STARTUPCACHE);
		}
	}

}
