/*
 * Runs an app-store search screen: an input bar with a suggestion dropdown, hot-word and history
 * grids, a guess list for empty results and a result area filled by a SearchPanel backed by a
 * SearchDataLoader. Queries from the input, the grids or an incoming search URI are all sent
 * through doSearch, which moves the numeric state to the result view and hands the terms to the
 * panel. setState sets which views are visible, and resetSearch and onBackPressed return it to the
 * idle pager. Install, uninstall, network and keyboard events arrive through EventBus and refresh
 * adapters or toggle the network tip; bindListeners registers them and onDestroy removes them. A
 * static instance exposes the live activity between onCreate and onDestroy.
 */
package com.solrovia.android.moboplay.search;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrovia.android.moboplay.activity.base.NdAnalyticsActivity;
import com.solrovia.android.moboplay.activity.customdialog.DialogBuilder;
import com.solrovia.android.moboplay.activity.customdialog.SystemAlertDialog;
import com.solrovia.android.moboplay.bean.AppBean;
import com.solrovia.android.moboplay.common.EventLogger;
import com.solrovia.android.moboplay.common.monitor.AppRegionMonitor;
import com.solrovia.android.moboplay.app.ApplicationInitializer;
import com.solrovia.android.moboplay.event.EventBus;
import com.solrovia.android.moboplay.event.EventType;
import com.solrovia.android.moboplay.event.GlobalData;
import com.solrovia.android.moboplay.event.EventListener;
import com.solrovia.android.moboplay.http.HttpClient;
import com.solrovia.android.moboplay.search.adapter.HotWordAdapter;
import com.solrovia.android.moboplay.search.adapter.SearchResultAdapter;
import com.solrovia.android.moboplay.search.adapter.GuessWordAdapter;
import com.solrovia.android.moboplay.search.adapter.SearchHistoryAdapter;
import com.solrovia.android.moboplay.search.data.SearchDataLoader;
import com.solrovia.android.moboplay.search.view.SearchPanel;
import com.solrovia.android.moboplay.search.widget.MyAutoCompleteTextView;
import com.solrovia.android.moboplay.util.log.Logger;
import com.solrovia.android.moboplay.util.device.NetUtil;
import com.solrovia.android.moboplay.util.display.DensityUtil;
import com.solrovia.android.moboplay.util.ui.KeyboardUtil;
import com.solrovia.android.moboplay.util.ui.ToastUtil;
import com.solrovia.android.moboplay.util.net.RequestParams;
import com.solrovia.android.moboplay.widget.GridViewForScrollView;
import com.solrovia.android.moboplay.config.UrlUtil;
import com.elraria.nmarket.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class SearchActivity extends NdAnalyticsActivity implements
		EventListener {
	/**
	 * Taken from the runtime class, so a subclass logs under its own name.
	 */
	protected final String logTag = getClass().getSimpleName();
	private final int mode = 0;
	private ImageView backButton = null;
	private View resultView = null;
	private View scanView = null;
	private FrameLayout loadingLayer = null;
	private FrameLayout hotLoadingLayer = null;
	private ListView sideListView = null;
	private GridViewForScrollView hotGrid = null;
	private GridView historyGrid = null;
	HotWordAdapter hotWordAdapter;
	SearchHistoryAdapter historyAdapter;
	/**
	 * Each non-empty keyword passed to searchKeyword is appended here; resetSearch empties it.
	 */
	List searchedWords = new ArrayList();
	/**
	 * loadHotWords requests the guess list only while this is empty, and onEvent scans it for the
	 * changed package.
	 */
	List guessWords = Collections.synchronizedList(new ArrayList());
	GuessWordAdapter guessAdapter;
	SearchResultAdapter resultAdapter;
	private List unusedList = null;
	private List unusedList2 = null;
	List resultList = null;
	public View netTipView;
	/**
	 * Defaults to 1; getHintResId maps 0 to the search_key hint and 1 to search_more_soft, and
	 * scheduleSuggest posts suggestions only when it is 1.
	 */
	int searchType = 1;
	/**
	 * Assigned in onCreate and cleared in onDestroy, so getInstance returns null outside that
	 * span.
	 */
	private static SearchActivity instance;
	private int state = 0; // 搜索页面状态
	boolean moreSoftSearch = false;
	/**
	 * Parallel to categoryValues: the name at index i maps to the value at index i, which
	 * setCategoryFromName relies on.
	 */
	String[] categoryNames = { "\u5168\u90e8 ", "\u5e94\u7528 " };
	String[] categoryValues = { "0", "1" };
	TextView searchButton;
	private View nullLayout;
	private LinearLayout emptyContainer;
	private ListView guessList;
	private LinearLayout pagerLayout;
	private LinearLayout historyLayout;
	private TextView hotChangeView;
	private TextView clearHistoryView;
	private TextView hotChangeButton;
	private TextView clearHistoryButton;

	MyAutoCompleteTextView searchInput;
	private ImageView clearButton;
	private View inputLayout;

	ListView matchListView;
	private boolean regionFlag = false;
	/**
	 * Listens for the region-changed event; onResume refreshes the hot words when it reports a
	 * change.
	 */
	private AppRegionMonitor regionMonitor = new AppRegionMonitor();

	public static SearchActivity getInstance() {
		return instance;
	}

	/**
	 * Casts the context to Activity, so callers must pass an Activity; the keyboard then stays
	 * hidden when the window gains focus.
	 */
	private void setStateAlwaysHidden(Context context) {
		((Activity) context).getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
	}

	/**
	 * Replaces the grid found in initViews with the one inside the given view.
	 */
	private void bindHotGrid(View view) {
		hotGrid = (GridViewForScrollView) view.findViewById(R.id.gridview);
	}

	/**
	 * The null check keeps a single adapter across onCreate and initPagerView; hotLoadingLayer
	 * must already be bound by initViews.
	 */
	private void initHotGrid() {
		if (hotWordAdapter == null) {
			hotWordAdapter = new HotWordAdapter(this, hotGrid,
					getLayoutInflater(), hotLoadingLayer);
			hotGrid.setAdapter(hotWordAdapter);
			hotGrid.setOnItemClickListener(new HotItemClickListener(this));
		}
	}

	private void initHistoryGrid() {
		if (historyAdapter == null) {
			historyAdapter = new SearchHistoryAdapter(this, nullLayout,
					historyLayout);
			historyGrid.setAdapter(historyAdapter);
			historyGrid.setOnItemClickListener(new HistoryItemClickListener(
					this));
		}
	}

	/**
	 * Null or empty keywords are ignored; otherwise the word is recorded and the loader gets a
	 * DismissHandler that carries it.
	 */
	void searchKeyword(String keyword) {
		if (!TextUtils.isEmpty(keyword)) {
			searchedWords.add(keyword);
			searchLoader.search(keyword, new DismissHandler(this, keyword));
		}
	}

	/**
	 * Values other than 0 and 1 keep the search_more_soft default, e.g. 5 yields search_more_soft.
	 */
	private int getHintResId(int searchType) {
		int ret = R.string.search_more_soft;
		switch (searchType) {
		case 0:
			ret = R.string.search_key;
			break;
		case 1:
			ret = R.string.search_more_soft;
		}
		return ret;
	}

	/**
	 * moreSoftSearch is cleared on every call; the result is 1 only for text equal to the
	 * search_key string, and 0 otherwise, with moreSoftSearch set only when the text equals
	 * search_more_soft.
	 */
	private int getSearchTypeFromText(String txt) {
		int ret = 1;
		moreSoftSearch = false;
		if (!txt.equals(getString(R.string.search_key))) {
			ret = 0;
			if (txt.equals(getString(R.string.search_more_soft))) {
				moreSoftSearch = true;
			}
		}
		return ret;
	}

	/**
	 * State 0 shows the scan view and hides the clear button, 1 does the reverse, and any other
	 * value changes neither.
	 */
	void updateScanView(int state) {
		switch (state) {
		case 0:
			scanView.setVisibility(View.VISIBLE);
			clearButton.setVisibility(View.GONE);
			break;
		case 1:
			scanView.setVisibility(View.GONE);
			clearButton.setVisibility(View.VISIBLE);
			break;
		}
	}

	/**
	 * positon starts at -1 so the first increment indexes 0; a match sets both the button hint and
	 * searchType, and no match leaves both as they were.
	 */
	private void setCategoryFromName(String value) {
		int positon = -1;
		for (String name : categoryNames) {
			positon++;
			if (value.equals(name)) {
				int type = Integer.valueOf(categoryValues[positon]);
				searchButton.setText(getHintResId(type));
				searchType = type;
			}
		}
	}

	/**
	 * Acts only when isCategoryEnabled returns false. A query equal to a category name empties the
	 * input and returns ""; a query containing a name loses its first two characters, e.g. a
	 * 10-character query comes back as its last 8, and the shortened text is written back to the
	 * input.
	 */
	private String filterCategoryText(String query) {
		String result = query;
		if (!isCategoryEnabled()) {
			for (String name : categoryNames) {
				if (query.equals(name)) {
					searchInput.setText("");
					return "";
				}
			}
			for (String name : categoryNames) {
				int removeLen = 2;
				int index = query.indexOf(name, 0);
				if (index != -1) {
					result = query.substring(removeLen);
					searchInput.setText(result);
				}
			}
		}
		return result;
	}

	/**
	 * Type 1 logs an extra event before the common one; any other type logs only the common event.
	 */
	private void trackSearchType(int type) {
		switch (type) {
		case 1:
			EventLogger.logEvent(this, 2007001);
			break;

		}
		EventLogger.logEvent(this, 2007000);
	}

	private void bindViews() {
		backButton = (ImageView) findViewById(R.id.search_result_back_btn);
		clearButton = (ImageView) findViewById(R.id.clean);
		scanView = findViewById(R.id.search_scan_view);
		searchInput = (MyAutoCompleteTextView) findViewById(R.id.auto_search);
		inputLayout = findViewById(R.id.search_input_layout);
		searchButton = (TextView) findViewById(R.id.search_btn);
		// A threshold of 1 lets the dropdown open after a single typed character.
		searchInput.setThreshold(1);
		searchInput.setDropDownAnchor(3);
	}

	/**
	 * The header and footer are added before GuessWordAdapter receives the list, which matches the
	 * ListView rule that older platform versions accept them only before an adapter is set.
	 */
	private void initViews() {
		pagerLayout = (LinearLayout) findViewById(R.id.pager_layout);
		historyLayout = (LinearLayout) findViewById(R.id.search_history_lin);
		pagerLayout.setLongClickable(true);
		hotChangeView = (TextView) findViewById(R.id.search_hot_change);
		clearHistoryView = (TextView) findViewById(R.id.search_clear);
		// These resolve the same ids as the two lines above, so hotChangeButton and hotChangeView
		// hold one widget, and the clear-history pair likewise.
		hotChangeButton = (TextView) findViewById(R.id.search_hot_change);
		clearHistoryButton = (TextView) findViewById(R.id.search_clear);
		matchListView = (ListView) findViewById(R.id.match_listview);
		resultView = findViewById(R.id.search_result_view);
		resultView.setLongClickable(true);
		loadingLayer = (FrameLayout) findViewById(R.id.search_loading_layer);
		hotLoadingLayer = (FrameLayout) findViewById(R.id.search_hot_loading_layer);
		netTipView = findViewById(R.id.common_net_tip);
		hotGrid = (GridViewForScrollView) findViewById(R.id.hot_list);
		historyGrid = (GridView) findViewById(R.id.history_list);
		nullLayout = findViewById(R.id.layout_null);
		emptyContainer = (LinearLayout) findViewById(R.id.empty_container);
		guessList = (ListView) findViewById(R.id.guess_list);

		// footer
		View footerView = View.inflate(this, R.layout.update_gress_footer, null);
		LinearLayout refresh = (LinearLayout) footerView
				.findViewById(R.id.gress_more);
		// The footer row gives the guess list its refresh action.
		refresh.setOnClickListener(new OkClickListener(this));
		guessList.addFooterView(footerView);
		// head
		View headView = View.inflate(this, R.layout.view_search_empty_info,
				null);
		guessList.addHeaderView(headView);
		guessAdapter = new GuessWordAdapter(this, guessList, guessWords);
	}

	/**
	 * Skips the request while guess words are already loaded, so showing the empty state again
	 * does not refetch; LoadCallback receives the response.
	 */
	private void loadHotWords() {
		if (guessWords.isEmpty()) {
			HttpClient.get(UrlUtil.getGuessListUrl(), new LoadCallback(this));
		}
	}

	/**
	 * initSearchPanel uses searchLoader, so initSearchLoader must run first; the network tip is
	 * shown only when no network is available.
	 */
	private void resetSearchUi() {
		searchInput.setFocusable(true);
		searchInput.setFocusableInTouchMode(true);
		initSearchPanel();
		setState(0);
		updateScanView(0);
		if (!NetUtil.isNetworkAvailable(this)) {
			netTipView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Each registration here is paired with one in unregisterEvents, so an added event type must
	 * go into both.
	 */
	private void registerEvents() {
		EventBus.register(EventType.EVENT_TYPE_INSTALL, this);
		EventBus.register(EventType.EVENT_TYPE_UNINSTALL, this);
		EventBus.register(EventType.EVENT_TYPE_APP_CHANGE, this);
		EventBus.register(EventType.EVENT_TYPE_UPGRADE, this);
		EventBus.register(EventType.EVENT_TYPE_HIDE_KEYBOARD, this);
		EventBus.register(EventType.EVENT_TYPE_NET_AVAILABLE, this);
		EventBus.register(EventType.EVENT_TYPE_NET_UNAVAILABLE, this);
		regionMonitor.register(EventType.EVENT_TYPE_APPSTORE_REGION_CHANGED);
	}

	private void unregisterEvents() {
		EventBus.unregister(EventType.EVENT_TYPE_INSTALL, this);
		EventBus.unregister(EventType.EVENT_TYPE_UNINSTALL, this);
		EventBus.unregister(EventType.EVENT_TYPE_APP_CHANGE, this);
		EventBus.unregister(EventType.EVENT_TYPE_UPGRADE, this);
		EventBus.unregister(EventType.EVENT_TYPE_HIDE_KEYBOARD, this);
		EventBus.unregister(EventType.EVENT_TYPE_NET_AVAILABLE, this);
		EventBus.unregister(EventType.EVENT_TYPE_NET_UNAVAILABLE, this);
		regionMonitor.unregister(EventType.EVENT_TYPE_APPSTORE_REGION_CHANGED);
	}

	/**
	 * Calls registerEvents, so events only start arriving after onCreate has handled the incoming
	 * query.
	 */
	private void bindListeners() {
		hotGrid.setGestureDetector(new GestureDetector(gestureListener));
		registerEvents();
		pagerLayout.setOnTouchListener(new TouchListener(this));
		searchButton.setOnClickListener(new SearchClickListener(this));
		clearButton.setOnClickListener(new ClearClickListener(this));
		backButton.setOnClickListener(new TitleBackListener(this));
		searchInput.setOnTouchListener(new DeleteAllClickListener(this));
		searchInput.setOnFocusChangeListener(new FocusListener(this));
		searchInput.addTextChangedListener(new SearchTextWatcher(this));
		searchInput.setOnKeyListener(new KeyListener(this));
		hotChangeView.setOnClickListener(new HotChangeClickListener(this));
		clearHistoryView.setOnClickListener(new ClearHistoryClickListener(this));
		netTipView.setOnClickListener(new ShowClickListener(this));
	}

	/**
	 * Builds a new panel on the shared loader and result view, then binds the input and suggestion
	 * list before init.
	 */
	private void initSearchPanel() {
		searchPanel = new SearchPanel(this, searchLoader, getLayoutInflater(),
				resultView);
		searchPanel.bind(searchInput, matchListView);
		searchPanel.init();
	}

	private void initSearchLoader() {
		searchLoader = new SearchDataLoader();
	}

	/**
	 * Reads the shared GlobalData.searchUri, takes its decoded q parameter and splits out pub: and
	 * pname: tags as publisher, package and free text before calling doSearch with suggestType 0
	 * and searchType 1. A missing q becomes "", which reaches doSearch with all three parts empty
	 * and ends in the empty-keyword toast.
	 */
	private void handleIncomingQuery() {
		if (GlobalData.searchUri != null) {
			String query = GlobalData.searchUri.toString();
			RequestParams rps = new RequestParams(query);
			String keyword = rps.getDecodedValue("q");
			if (keyword == null) {
				keyword = "";
			}
			if (keyword != null) {
				int pubIndex = keyword.indexOf("pub:");
				int pnameIndex = keyword.indexOf("pname:");
				String queryString = "";
				String pubString = "";
				String pkgString = "";
				// Keyword parsing: "pub:" is 4 characters and "pname:" is 6, so the offsets skip
				// each tag. For "game pname:com.x pub:Foo", pnameIndex is 5 and pubIndex is 17, which
				// gives pub "Foo", package "com.x" and query "game".
				if (pubIndex >= 0 && pnameIndex >= 0) {
					if (pubIndex > pnameIndex) {
						pubString = keyword.substring(pubIndex + 4).trim();
						pkgString = keyword.substring(pnameIndex + 6, pubIndex).trim();
						queryString = keyword.substring(0, pnameIndex).trim();
					} else {
						pubString = keyword.substring(pubIndex + 4, pnameIndex)
								.trim();
						pkgString = keyword.substring(pnameIndex + 6).trim();
						queryString = keyword.substring(0, pubIndex).trim();
					}
					// doSearch later overwrites this with queryString unless all three parts are
					// empty.
					searchInput.setText(pubString);
					// Drops any pending what=0 suggestion message from scheduleSuggest, so no
					// dropdown opens over the search that is about to start.
					handler.removeMessages(0);
				} else if (pubIndex >= 0) {
					queryString = keyword.substring(pubIndex + 4).trim();
					keyword.substring(0, pubIndex).trim();
					searchInput.setText(queryString);
					handler.removeMessages(0);
					pubString = queryString;
				} else if (pnameIndex >= 0) {
					queryString = keyword.substring(pnameIndex + 6).trim();
					keyword.substring(0, pnameIndex).trim();
					searchInput.setText(queryString);
					handler.removeMessages(0);
					pkgString = queryString;
				} else {
					queryString = keyword.trim();
					searchInput.setText(queryString);
					handler.removeMessages(0);
				}
				doSearch(queryString, pubString, pkgString, 0, 1);
			}
		}
	}

	@Override
	public Dialog onCreateDialog(int id) {
		SystemAlertDialog dialog = null;
		switch (id) {
		case 11:
			dialog = new DialogBuilder(this)
					.setTitle(R.string.common_prompt)
					.setMessage(getString(R.string.search_clear_history_title))
					.setPositiveButton(R.string.common_confirm, new ConfirmClickListener(this))
					.setNegativeButton(R.string.common_cancel, new CancelClickListener(this))
					.create();
			break;
		}
		return dialog;
	}

	/**
	 * Clearing focus across the window first lets requestFocus move focus onto the input from
	 * whichever view held it.
	 */
	final void focusSearchInput() {
		getWindow().getDecorView().clearFocus();
		searchInput.requestFocus();
	}

	/**
	 * Posts only while the input is focused, non-empty and searchType is 1; the message carries
	 * the current text with what=0 and is delayed 100 ms, and doSearch, handleIncomingQuery and
	 * setKeywordAndSearch cancel it with removeMessages(0).
	 */
	final void scheduleSuggest() {
		if (searchInput.hasFocus() && searchInput.length() > 0)
			if (searchType == 1) {
				Message msg = new Message();
				msg.obj = searchInput.getText().toString();
				msg.what = 0;
				handler.sendMessageDelayed(msg, 100);
			}
	}

	/**
	 * State 0 clears the panel's result container and restores the pager; 1 shows the suggestion
	 * list; 2 switches to the result view and falls through to 3, so both hide the suggestions;
	 * any other value is only stored.
	 */
	public void setState(int state) {
		Logger.debug(logTag, "setState()::state = " + state);
		this.state = state;
		switch (state) {
		case 0:
			if (searchPanel != null) {
				searchPanel.getResultContainer().removeAllViewsInLayout();
			}
			sideListView = null;
			hideResultList();
			pagerLayout.setVisibility(View.VISIBLE);
			resultView.setVisibility(View.GONE);
			break;
		case 1:
			showResultList();
			break;
		case 2:
			matchListView.setVisibility(View.GONE);
			loadingLayer.setVisibility(View.GONE);
			pagerLayout.setVisibility(View.GONE);
			resultView.setVisibility(View.VISIBLE);
			// falls through
		case 3:
			hideResultList();
		}
	}

	/**
	 * setState(2) and searching run before the empty check, so an all-empty call still shows the
	 * result view along with the toast. Only suggestType 0 goes on to the panel search; other
	 * values stop after clearing the previous results.
	 */
	public void doSearch(String query, String pub, String releasedBy,
			int suggestType, int searchType) {
		setState(2);
		searching = true;
		if (TextUtils.isEmpty(query) && TextUtils.isEmpty(pub)
				&& TextUtils.isEmpty(releasedBy)) {
			ToastUtil.show(this, R.string.search_null_keyword);
			return;
		}
		searchInput.setText(query);
		KeyboardUtil.hideKeyboard(this, searchButton);
		handler.sendEmptyMessage(2);
		searchPanel.getResultContainer().removeAllViews();
		handler.removeMessages(0);
		if (suggestType == 0) {
			// Switching type updates the hint too, e.g. a call with 0 while the field is 1 shows
			// the search_key hint.
			if (this.searchType != searchType) {
				searchButton.setText(getHintResId(searchType));
				this.searchType = searchType;
			}
			if (historyAdapter != null) {
				// By this point the argument and the field are equal, so both type parameters
				// carry the same value.
				historyAdapter.addHistory(query, searchType, this.searchType);
			}
			hideResultList();
			searchButton.setTextColor(getResources().getColor(R.color.android_white));
			searchPanel.search(query, pub, releasedBy);
		}
	}

	public void setMoreSoftSearch(boolean moreSoftSearch) {
		this.moreSoftSearch = moreSoftSearch;
	}

	/**
	 * Fetches guess words only if none are held yet and scrolls the guess list back to its top.
	 */
	public void showEmptyState() {
		emptyContainer.setVisibility(View.VISIBLE);
		loadHotWords();
		guessList.setSelection(0);
	}

	public void searchWithType(String query, int searchType) {
		setStateAlwaysHidden(this);
		searchKeywordWithFeedback(query, searchType, true);
	}

	/**
	 * A null or blank query only restores the button color and, when feedback is true, shows a
	 * toast; otherwise it searches with no publisher or package filter.
	 */
	public void searchKeywordWithFeedback(String query, int searchType,
			boolean feedback) {
		if (((query == null) || (query.trim().equals("")))) {
			searchButton.setTextColor(getResources().getColor(R.color.android_white));
			if (feedback)
				ToastUtil.show(this, R.string.search_null_keyword);
			return;
		} else {
			doSearch(query, "", "", 0, searchType);
		}
	}

	public void setKeywordAndSearch(String query, int searchType) {
		if (query == null || query.trim().equals("")) {
			ToastUtil.show(this, R.string.search_null_keyword);
			return;
		}
		searchInput.setText(query);
		// Caps the cursor at 15, e.g. a 20-character query puts it at 15 and an 8-character one at
		// 8.
		if (query.length() > 15) {
			searchInput.setSelection(15);
		} else {
			searchInput.setSelection(query.length());
		}
		handler.removeMessages(0);
		searchWithType(query, searchType);
	}

	public void hideEmptyState() {
		emptyContainer.setVisibility(View.GONE);
	}

	/**
	 * After focusing, IconLoadTask is posted on the input's queue with a 100 ms delay.
	 */
	public void focusAndShowKeyboard() {
		focusSearchInput();
		searchInput.postDelayed(new IconLoadTask(this), 100);
	}

	public int getState() {
		return state;
	}

	/**
	 * Given to the hot grid's GestureDetector in bindListeners.
	 */
	GestureDetector.OnGestureListener gestureListener = new GestureCallback(
			this);
	/**
	 * Receives what=0 from scheduleSuggest and what=2 from doSearch; field initializers run before
	 * onCreate, so it exists when handleIncomingQuery uses it.
	 */
	Handler handler = new SearchHandler(this);
	private SearchDataLoader searchLoader;
	public SearchPanel searchPanel;
	/**
	 * Set to true by doSearch.
	 */
	boolean searching;

	public void hideSoftKeyboard() {
		Logger.debug(logTag, "hideSoftKeyboard()");
		InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// Older platforms pass flag 0; newer ones pass HIDE_NOT_ALWAYS, which leaves a keyboard
		// opened with SHOW_FORCED on screen.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
		} else {
			imm.hideSoftInputFromWindow(searchInput.getWindowToken(),
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	public void showSoftKeyboard() {
		Logger.debug(logTag, "showSoftKeyboard()");
		View rootView = getWindow().getDecorView();
		rootView.clearFocus();
		boolean hasFocus = searchInput.requestFocus();
		// The keyboard is only asked for when requestFocus succeeded; older platforms toggle it
		// instead of showing it for the input.
		if (hasFocus) {
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
				imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,
						InputMethodManager.HIDE_IMPLICIT_ONLY);
			} else {
				imm.showSoftInput(searchInput, InputMethodManager.SHOW_IMPLICIT);
			}

		}
	}

	public int getSearchType() {
		return searchType;
	}

	public void onIdle() {
	}

	/**
	 * Points hotGrid at the grid inside the given page view; an adapter is only built if none
	 * exists.
	 */
	public void initPagerView(View view) {
		bindHotGrid(view);
		initHotGrid();
	}

	/**
	 * The dropdown takes the input bar's width and 4/11 of the display height, e.g. 1100 px gives
	 * 400 px; it sits below the search bar, lifted 15 dp by the negative top margin and aligned
	 * with the input's left edge.
	 */
	public void showResultList() {
		matchListView.setVisibility(View.VISIBLE);
		int searchHeight = getWindowManager().getDefaultDisplay().getHeight();
		int inputBarWidth = inputLayout.getWidth();
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				inputBarWidth, searchHeight * 4 / 11);
		params.addRule(RelativeLayout.BELOW, R.id.search_bar);
		int marginTop = DensityUtil.dip2px(-15.0F);
		params.topMargin = marginTop;
		params.leftMargin = inputLayout.getLeft();
		matchListView.setLayoutParams(params);
	}

	public void hideResultList() {
		if (matchListView != null) {
			matchListView.setVisibility(View.GONE);
		}
	}

	/**
	 * Returns to the idle pager with an empty, focused input and forgets the keywords searched so
	 * far.
	 */
	public void resetSearch() {
		searchInput.setText("");
		searchInput.requestFocus();
		setState(0);
		updateScanView(0);
		searchedWords.clear();
	}

	/**
	 * Reads config key 34 with default "0"; a value of 0 counts as enabled, and a non-numeric
	 * value makes Integer.valueOf throw NumberFormatException.
	 */
	public boolean isCategoryEnabled() {
		String categoryValue = String.valueOf(0);

		int value = Integer.valueOf(ApplicationInitializer
				.getConfigValue(34, categoryValue));
		if (value == 0) {
			return true;
		}
		return false;
	}

	public boolean isMoreSoftSearch() {
		return moreSoftSearch;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// While results are showing, back returns to the idle search instead of closing the
		// activity.
		if (resultView != null && resultView.getVisibility() == View.VISIBLE) {
			hideEmptyState();
			resetSearch();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_search);
		instance = this;
		bindViews();
		initSearchLoader();
		initViews();
		resetSearchUi();
		// Runs before bindListeners, so the text watcher and key listener do not see the text it
		// sets.
		handleIncomingQuery();
		bindListeners();
		initHotGrid();
		initHistoryGrid();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		instance = null;
		unregisterEvents();
		// searchPanel is set by resetSearchUi during onCreate, so it is expected to be non-null
		// here.
		searchPanel.destroy();
		if (resultAdapter != null) {
			resultAdapter.release();
			resultAdapter.clear();
			resultAdapter = null;
		}
		if (resultList != null) {
			resultList.clear();
			resultList = null;
		}
		if (hotWordAdapter != null) {
			hotWordAdapter = null;
		}
		if (historyAdapter != null) {
			historyAdapter = null;
		}
		unusedList = null;
	}

	/**
	 * For a single app change, a matching package in guessWords refreshes the guess adapter, and
	 * one in resultList refreshes the result adapter; an empty or null guessWords returns before
	 * resultList is checked. Events flagged multiple refresh both adapters without matching.
	 */
	@Override
	public void onEvent(EventType type, Intent data) {
		boolean isMulti = false;
		String packageName = null;
		if (data != null) {
			isMulti = data.getBooleanExtra("multiple", false);
			packageName = data.getStringExtra("packageName");
		}
		if (type == EventType.EVENT_TYPE_INSTALL
				|| type == EventType.EVENT_TYPE_UNINSTALL
				|| type == EventType.EVENT_TYPE_APP_CHANGE) {
			if (!isMulti) {
				if (guessWords != null && !guessWords.isEmpty()) {
					Iterator iterator = guessWords.iterator();
					while (iterator.hasNext()) {
						AppBean guessApp = (AppBean) iterator.next();
						if (packageName != null
								&& packageName.equals(guessApp.identifier)) {
							guessAdapter.notifyDataSetChanged();
							break;
						}
					}
				} else {
					return;
				}
				if (resultList != null && !resultList.isEmpty()) {
					Iterator iterator = resultList.iterator();
					while (iterator.hasNext()) {
						Object obj = iterator.next();
						if (obj instanceof AppBean) {
							AppBean app_srv = (AppBean) obj;
							if (packageName != null
									&& packageName.equals(app_srv.identifier)) {
								resultAdapter.notifyDataSetChanged();
								break;
							}
						}
					}
				} else {
					return;
				}
			} else {
				guessAdapter.notifyDataSetChanged();
				if (resultAdapter != null) {
					resultAdapter.notifyDataSetChanged();
				}
			}
		}
		// Only the network and keyboard events have cases here; app events reach it with nothing
		// further to do.
		switch (type) {
		case EVENT_TYPE_NET_AVAILABLE:
			if (netTipView != null) {
				netTipView.setVisibility(View.GONE);
			}
			break;
		case EVENT_TYPE_NET_UNAVAILABLE:
			if (netTipView != null) {
				netTipView.setVisibility(View.VISIBLE);
			}
			break;
		case EVENT_TYPE_HIDE_KEYBOARD:
			hideSoftKeyboard();
			break;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		hideSoftKeyboard();
	}

	@Override
	public void onResume() {
		super.onResume();
		Logger.debug(logTag, "onResume");
		// The keyboard is brought back unless results (state 2) are showing.
		if(getState()!=2){
			focusAndShowKeyboard();
		}
	    // hotWordAdapter is built in onCreate, so it exists when the region monitor reports a
	    // change.
	    if (regionMonitor.isChanged()) {
	    	hotWordAdapter.refresh();
	    }
	}

	@Override
	public void onStop() {
		super.onStop();
		hideSoftKeyboard();
	}
}
