/*
 * Drives a market app's search screen, which has a home page of animated hot-word labels, a
 * history list, a suggestion list, a result list and overlay states for loading, retry and no
 * results. Each state is a numbered layer; the show methods switch views and record the number in
 * currentLayer, and showPreviousLayer walks back down to the nearest layer still visible. loadData
 * fetches hot words on a worker thread and waits until the label area has been measured. It then
 * signals the handler, and initFlowPositions and shuffleKeywords lay out and fill two rows of
 * labels. Searches come from typed text, intent URIs, voice results and label taps, all through
 * doSearch, which runs the search on ServerThreadPool or re-sends a repeated query to the handler.
 */
package unnamed;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.elraria.nmarket.R;
import com.elraria.nmarket.activity.MainActivity;
import com.elraria.nmarket.application.ElrariaMarketApp;
import com.elraria.nmarket.entity.AppBaseInfo;
import com.elraria.nmarket.provider.MarketProvider;
import com.elraria.nmarket.view.KeywordLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Of the gesture callbacks only onFling acts; every other one returns false or does nothing, so
 * the detector fed by onDispatchTouch reacts only to flings.
 */
public class MainSearchFragment extends BaseFragment implements UpdateListener, TouchListener, GestureDetector.OnGestureListener {

    LayoutInflater inflater = null;

    private View rootView;

    /**
     * Starts at 6, the loading layer, rather than 0, so the first showHomeLayer call in
     * onCreateView passes its guard and really sets visibilities.
     */
    int currentLayer = 6;

    @Override
    protected final void showLoadingView() {}

    EditText searchEdit;
    ImageView searchButton;
    Button clearButton;

    private RelativeLayout searchFrame;
    private ViewGroup searchParent;

    RelativeLayout flowLayout;

    ListView historyList, searchList;
    private View clearHeader;

    KeywordLayout keywordLayout;

    private View loadingView, noResultsView;

    VoiceCommandManager statHelper;

    /**
     * Static, so it is shared by every instance of the fragment and survives view recreation;
     * onCreateView only loads it from the provider when it is empty.
     */
    static List<CacheEntry> searchHistory = new ArrayList<CacheEntry>();

    SearchHistoryAdapter historyAdapter;

    SearchSuggestionAdapter dataCache;

    final boolean compactLayout = DeviceUtils.isSmallScreen();
    final int flowCount = compactLayout ? 9 : 14;  // number of word labels shown on the main search page
    /**
     * Index bands for the horizontal offset in initFlowPositions: on a normal screen label 0 is
     * one band, labels 1 to 4 the next, 5 to 8, 9 to 12, and 13 alone up to flowCount.
     */
    final int threshold1 = compactLayout ? 3 : 5;
    final int threshold2 = compactLayout ? 6 : 9;
    final int threshold3 = compactLayout ? 8 : 13;
    private final int groupNumber = 5;
    /**
     * Labels picked from each of the five keyword groups in shuffleKeywords; they always add up to
     * flowCount, 3+3+3+3+2 = 14 or 2+2+2+2+1 = 9.
     */
    final int groupCount1 = compactLayout ? 2 : 3;
    final int groupCount2 = compactLayout ? 2 : 3;
    final int groupCount3 = compactLayout ? 2 : 3;
    final int groupCount4 = compactLayout ? 2 : 3;
    final int groupCount5 = compactLayout ? 1 : 2;
    /**
     * Size of the first, and largest, keyword group, set by shuffleKeywords and used as the
     * divisor that picks a label's hot icon.
     */
    int groupSize;

    /**
     * Raw lists: positionRects holds {x, y} pairs and sizeSpecs three-int arrays, both indexed by
     * label position; flowViews and secondFlowViews are the two label rows, with flowCount labels
     * each.
     */
    ArrayList positionRects;
    ArrayList sizeSpecs;
    ArrayList flowViews;
    ArrayList secondFlowViews;

    int[] hotIcons;

    private Button refreshButton;
    private View retryView;

    /**
     * Used only as case labels 0, 1 and 2 in showPreviousLayer, where they lead to showHomeLayer,
     * showSearchList and showNoResults.
     */
    private final int layerNone = 0;
    private final int layerLoading = 1;
    private final int layerEmpty = 2;

    /**
     * Voice Recognition
     */
    SearchResultSource voiceHelper = null;
    int voiceState = 0;

    private final int maxItems = 10;

    private final int offsetA = -6;
    private final int columnA = 4;

    private final int offsetB = -5;
    private final int stepB = 1;

    static final Random random = new Random();

    List loadedWords = new ArrayList();

    String currentQuery;
    volatile int pendingCount;

    int pubMode = 0;  // public search mode

    private String pendingQuery;

    /**
     * When 0, doSearch always starts a new search, even for the same text as currentQuery.
     */
    volatile int resultState;
    boolean scrolling = false;

    private boolean paused;

	private DownloadManager downloadManager;

	private View.OnTouchListener touchListener;

	private View.OnTouchListener footerTouchListener;

	/**
	 * Raised while searchEdit's text is set from code and lowered again by doSearch and onResume.
	 */
	boolean ignoreTextChange;

    /**
     * Vertical fling speed and upward travel in pixels that onFling needs to exceed before it
     * triggers a refresh.
     */
    private final float flingVelocity = 100.0f;
    Activity activity;

    AppItemBinder requestHelper;
    private GestureDetector gestureDetector;

    private final int scrollThreshold = 50;

	ListView matchList;
    PagingAdapter matchAdapter;

    /**
     * Receives message 1 from loadData when the hot words are ready, 2 from doSearch for a
     * repeated query, and 4 from saveSearchHistory with the new history entry.
     */
    Handler handler = new SearchHandler(this);
	private TextWatcher textWatcher = new SearchTextWatcher(this);
    private DataChangeListener resultCallback = new SearchMatchRefreshListener(this);

    /**
     * Trimmed hot words appended by loadData on the worker thread and read by shuffleKeywords.
     */
    List keywords = new ArrayList();
    List hotKeywords = new ArrayList();

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is built only once; on later calls it is detached from its old parent so
        // the framework can attach it again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.search_main, null);
            View view = rootView;
            paused = false;
            downloadManager = ElrariaMarketApp.getInstance().getAppManagerBase().getNotifier();

            searchFrame = (RelativeLayout) view.findViewById(R.id.main_search_frame);
            searchParent = (ViewGroup) view.findViewById(R.id.searchmain_parent_framelayout);

            flowLayout = (RelativeLayout) view.findViewById(R.id.flow);

            searchEdit = (EditText) view.findViewById(R.id.edit_search);
            searchButton = (ImageView) view.findViewById(R.id.btn_search);
            clearButton = (Button) view.findViewById(R.id.btn_clear);

            searchList = (ListView) view.findViewById(R.id.search_list);

            loadingView = view.findViewById(R.id.fullscreen_loading_view);
            noResultsView = view.findViewById(R.id.layout_search_no_results);

            matchList = (ListView) view.findViewById(R.id.match_list);
            historyList = (ListView) view.findViewById(R.id.history_list);

            refreshButton = (Button) view.findViewById(R.id.refresh);

            retryView = view.findViewById(R.id.fullscreen_retry_search_view);

            /**
             *  Setup event handlers
             */
            ignoreTextChange = true;
            // The watcher is added here and is later removed in onPause and re-added in onResume.
            searchEdit.addTextChangedListener(textWatcher);
            searchEdit.setOnClickListener(new SearchFocusClickListener(this));
            searchEdit.setOnEditorActionListener(new SearchEditorActionListener(this));
            clearButton.setOnClickListener(new ClearTextClickListener(this));
            searchButton.setOnClickListener(new VoiceSearchClickListener(this));
            historyList.setOnItemClickListener(new SearchHistoryItemClickListener(this));

            // One shared touch listener is set on nearly every interactive view and on each label,
            // while the no-results view gets the consuming listener instead.
            touchListener = new TouchHideListener(this);
            footerTouchListener = new TouchConsumeListener(this);

            refreshButton.setOnTouchListener(touchListener);
            searchButton.setOnTouchListener(touchListener);
            historyList.setOnTouchListener(touchListener);
            matchList.setOnTouchListener(touchListener);
            flowLayout.setOnTouchListener(touchListener);
            searchList.setOnTouchListener(touchListener);

            noResultsView.setOnTouchListener(footerTouchListener);

            matchList.setOnItemClickListener(new RecommendItemClickListener(this));

            searchList.setOnScrollListener(new ScrollHideListener(this));

            searchList.setOnItemClickListener(new ItemClickHideListener(this));

            retryView.setOnClickListener(new RetryClickListener(this));
            // Results for this fragment come back through resultCallback, which is bound to this
            // instance.
            requestHelper = new AppItemBinder("MainSearchFragment", resultCallback);

            // activity was set in onCreate, which runs before onCreateView, so it is non-null
            // here.
            this.inflater = LayoutInflater.from(activity);
            handleIntent(activity.getIntent());
            // handleIntent may already have started a search, which shows the loading layer; in
            // that case the home layer is skipped and the consumed query is cleared.
            if (pendingQuery == null) {
                showHomeLayer();
            } else {
                pendingQuery = null;
            }

            /**
             * No history available. Reads from database.
             */
            if (searchHistory.size() <= 0) {
                // Only entries from the last seven days are read: 604800000 ms = 7 × 24 × 3600 ×
                // 1000, newest first.
                Cursor queryCursor = this.activity.getContentResolver().query(
                        MarketProvider.SEARCH_HISTORY_URI,
                        new String[]{"keyword", "search_count", "search_time"},
                        String.format("search_time > %s", System.currentTimeMillis() - 604800000L),
                        null,
                        "search_time desc"
                );
                // The first row is added before the check and index is post-incremented, so the
                // check passes for index 0 to 20; that is 21 more rows, at most 22 entries.
                // Columns map as 0 to keyword, 2 to time, 1 to count.
                int index = 0;
                if (queryCursor.moveToFirst()) {
                    try {
                        do {
                            searchHistory.add(new CacheEntry(
                                    queryCursor.getString(0),
                                    queryCursor.getLong(2),
                                    queryCursor.getInt(1)
                            ));
                        } while (index++ <= 20 && queryCursor.moveToNext());
                    } catch (Exception ignored) {}
                }
                // Closed in its own try so a failure while reading rows still closes the cursor.
                try {
                    queryCursor.close();
                } catch (Exception ignored) {}
            }

            historyAdapter = new SearchHistoryAdapter(this);

            // Guard against adding the clear-history header a second time, since a ListView keeps
            // each header added.
            if (historyList.getHeaderViewsCount() <= 0) {
                if (clearHeader == null) {
                    clearHeader = LayoutInflater.from(this.activity).inflate(R.layout.appsearch_searchhistory_clearitem_linearlayout, null);
                }
                historyList.addHeaderView(clearHeader);
            }
            historyList.setAdapter(historyAdapter);

            statHelper = new VoiceCommandManager(this.activity);
            // Registered here and removed in onDestroy, so update callbacks stop when the fragment
            // is destroyed.
            UpdateManager.getInstance().addListener(this);

            this.positionRects = new ArrayList();
            this.sizeSpecs = new ArrayList();
            this.flowViews = new ArrayList();
            this.secondFlowViews = new ArrayList();

            keywordLayout = (KeywordLayout) rootView.findViewById(R.id.keywordlayout);

            refreshButton.setOnClickListener(new RefreshClickListener(this));

            this.loadingView.setOnTouchListener(new NoopTouchListener(this));

            // Creates the label views only; their sizes and positions are set later by
            // initFlowPositions once the layout has been measured.
            initFlowViews();
        } else {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
		return rootView;
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
		// Created after the views exist; until then onDispatchTouch skips touches because the
		// detector is null.
		gestureDetector = new GestureDetector(this);
        View layoutView = this.activity.findViewById(R.id.keywordlayout);
        // The keyword layout is looked up through the activity and given a global layout listener;
        // loadData cannot go on until the static MarqueeTextView sizes are non-zero.
        layoutView.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutReadyListener(this, layoutView));
    }

    private void handleIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        Uri uri = intent.getData();
        if (uri == null) {
            return;
        }
        // Only the "q" query parameter of the intent's data URI is used; with no URI or no such
        // parameter nothing happens.
        this.pendingQuery = uri.getQueryParameter("q");
        if (this.pendingQuery != null) {
            // If "pub:" appears anywhere, public mode is set and only the text after its first
            // occurrence is kept: "pub:maps" becomes "maps", and "x pub:y" becomes "y".
            int pubIndex = this.pendingQuery.indexOf("pub:");
            if (pubIndex != -1) {
                this.pubMode = 1;
                this.pendingQuery = this.pendingQuery.substring(pubIndex + "pub:".length());
            }
            doSearch(this.pendingQuery);
        }

    }

    /**
     * Home hides every other layer, so showPreviousLayer can never step below it.
     */
    final void showHomeLayer() {
		if (0 != this.currentLayer) {
            this.flowLayout.setVisibility(View.VISIBLE);
			this.searchList.setVisibility(View.GONE);
			this.noResultsView.setVisibility(View.GONE);
			this.historyList.setVisibility(View.GONE);
			this.matchList.setVisibility(View.GONE);
			this.loadingView.setVisibility(View.GONE);
			this.retryView.setVisibility(View.GONE);
			this.currentLayer = 0;
		}
	}

	final void showSearchList() {
		// Does not hide flowLayout, so the home layer stays visible underneath and stepping back
		// from here returns to home.
		if (1 != this.currentLayer) {
			this.searchList.setVisibility(View.VISIBLE);
			this.noResultsView.setVisibility(View.GONE);
			this.historyList.setVisibility(View.GONE);
			this.matchList.setVisibility(View.GONE);
			this.loadingView.setVisibility(View.GONE);
			this.retryView.setVisibility(View.GONE);
			this.currentLayer = 1;
		}
	}

    final void showNoResults() {
		if (2 != this.currentLayer) {
			this.noResultsView.setVisibility(View.VISIBLE);
			this.searchList.setVisibility(View.GONE);
			this.historyList.setVisibility(View.GONE);
			this.matchList.setVisibility(View.GONE);
			this.loadingView.setVisibility(View.GONE);
			this.retryView.setVisibility(View.GONE);
			this.currentLayer = 2;
		}
	}

    /**
     * History and match are overlays: they hide only the layers above 2 and leave the search list
     * or no-results view below them as they were, for showPreviousLayer to return to.
     */
    final void showHistoryLayer() {
		if (3 != this.currentLayer) {
			this.historyList.setVisibility(View.VISIBLE);
			this.matchList.setVisibility(View.GONE);
			this.loadingView.setVisibility(View.GONE);
			this.retryView.setVisibility(View.GONE);
			this.currentLayer = 3;
		}
	}

    final void showMatchLayer() {
		if (4 != this.currentLayer) {
			this.matchList.setVisibility(View.VISIBLE);
			this.historyList.setVisibility(View.GONE);
			this.loadingView.setVisibility(View.GONE);
			this.retryView.setVisibility(View.GONE);
			this.currentLayer = 4;
		}
	}

    /**
     * Treats layer number n as child n of searchParent and switches to the highest lower layer
     * whose child is not GONE. From 4, after an earlier showSearchList, children 3 and 2 are GONE,
     * so layer 1 is shown.
     */
    protected final void showPreviousLayer() {
        if (this.currentLayer == 0) {
            VolleyLog.logDebug("showDownlayer, currentLayer : %d", new Object[]{Integer.valueOf(this.currentLayer)});
        }
        int layer = this.currentLayer;
        // nearest lower layer that is still visible, -1 if none
        int downLayer = layer - 1;
        // 8 is View.GONE; a lower layer that is merely INVISIBLE still counts as visible here.
        while (downLayer >= 0 && 8 == searchParent.getChildAt(downLayer).getVisibility()) {
            downLayer--;
        }
        VolleyLog.logDebug("showDownLayer, currentLayer : %d, downLayer: %d", new Object[]{Integer.valueOf(layer), Integer.valueOf(downLayer)});
        // If nothing below is visible, downLayer ends at -1 and the default branch leaves the view
        // unchanged.
        switch (downLayer) {
            case layerNone:
                showHomeLayer();
                return;
            case layerLoading:
                showSearchList();
                return;
            case layerEmpty:
                showNoResults();
                return;
            case 3:
                showHistoryLayer();
                return;
            case 4:
                showMatchLayer();
                return;
            case 5:
                showRetryLayer();
                return;
            case 6:
                showLoadingLayer();
                return;
            default:
        }
    }

    /**
     * Shows the retry view over whatever is below and only hides loading, so stepping back returns
     * to that lower layer.
     */
    final void showRetryLayer() {
		if (5 != this.currentLayer) {
			this.retryView.setVisibility(View.VISIBLE);
			this.loadingView.setVisibility(View.GONE);
			this.currentLayer = 5;
		}
	}

    /**
     * Only makes the loading view visible, covering the lower layers without changing them.
     */
    private void showLoadingLayer() {
		if (6 != this.currentLayer) {
			this.loadingView.setVisibility(View.VISIBLE);
			this.currentLayer = 6;
		}
	}

    /**
     * Clears focus first, then asks the input method service to hide the soft keyboard for the
     * edit field's window.
     */
    final void hideKeyboard() {
		this.searchEdit.clearFocus();
		((InputMethodManager) this.activity.getSystemService("input_method")).hideSoftInputFromWindow(this.searchEdit.getWindowToken(), 0);
	}

    /**
     *  Set up custom word labels
     */
    private void initFlowViews() {
        // Builds flowCount pairs of labels: the first row goes into flowViews and the second into
        // secondFlowViews, and both are added to keywordLayout in the same order. The five hot
        // icons are the ones shuffleKeywords picks from.
        int i = 0;
        this.hotIcons = new int[]{R.drawable.hot_1,
                R.drawable.hot_2,
                R.drawable.hot_3,
                R.drawable.hot_4,
                R.drawable.hot_5};
        ViewGroup.LayoutParams layoutparams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        MarqueeTextView firstLabel;
        MarqueeTextView secondLabel;
        // Each row's label at a given index shares that index's position and size later, so the
        // two rows overlap slot by slot.
        for (; i < flowCount; i++) {
            firstLabel = new MarqueeTextView(activity);
            secondLabel = new MarqueeTextView(activity);
            this.flowViews.add(firstLabel);
            this.secondFlowViews.add(secondLabel);
            keywordLayout.addView(firstLabel, layoutparams);
            keywordLayout.addView(secondLabel, layoutparams);

            firstLabel.setOnClickListener(new SearchButtonClickListener(this, firstLabel));
            firstLabel.setOnTouchListener(touchListener);

            /**
             * Click listener for the word box on the second row
             */
            secondLabel.setOnClickListener(new SearchTextClickListener(this, firstLabel, secondLabel));

            secondLabel.setOnTouchListener(touchListener);

        }

	}

    /**
     * Maps a label position to a sizeSpecs index. On a normal screen positions 0 and 13 give 1 and
     * the others give (position - 1) % 4, so position 5 gives 0; results stay within 0 to 3.
     */
    private int getFlowGroupIndex(int position) {
		if (!this.compactLayout) {
			if (position == 0 || this.flowCount - 1 == position) {
				return 1;
			}
			return (position - 1) % 4;
		}
        return getCompactFlowGroupIndex(position);
	}

    /**
     * Fixed table for the nine compact positions; only position 5 uses group 4, the one sizeSpec
     * that is set only on compact screens.
     */
    private int getCompactFlowGroupIndex(int position) {
        switch (position) {
            case 0:
            case 8:
                return 0;
            case 1:
            case 4:
            case 6:
                return 1;
            case 2:
            case 7:
                return 2;
            case 3:
                return 3;
            case 5:
                return 4;
            default:
                return 0;
        }
    }

    /**
     * Colours the characters from start to start + length in a fixed blue: for "android" with
     * start 0 and length 3, "and" is coloured. Flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE.
     */
    public static void highlightText(TextView view, String text, int start, int length) {
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        int total = builder.length();
        // An out-of-range span is skipped and the text is still set plain, for example start 5
        // with length 4 on a seven-character string.
        if (start < total && start + length <= total) {
            builder.setSpan(new ForegroundColorSpan(Color.argb(255, 18, 115, 175)), start, start + length, 33);
        }
        view.setText(builder);
    }

    /**
     * Places the word labels relative to the measured size of the keyword layout.
     */
    static void initFlowPositions(MainSearchFragment fragment) {
        // The static MarqueeTextView sizes stand in for the parent's width and height, so this
        // must run after loadData's wait has seen both non-zero. Coordinates use integer division
        // after multiplying: with a width of 720, position1.x = 720 × 8 / 36 = 160.
        int parentWidth = MarqueeTextView.animOffsetX;
        int parentHeight = MarqueeTextView.animOffsetY;
        int[] position0 = {0, parentHeight * 7 / 72};
        int[] position1 = {parentWidth * 8 / 36, parentHeight / 72};
        int[] position2 = {parentWidth * 6 / 36, parentHeight * 15 / 72};
        int[] position3 = {parentWidth * 4 / 36, parentHeight * 33 / 72};
        int[] position4 = {parentWidth * 2 / 36, parentHeight * 24 / 35};
        int[] position5 = {parentWidth * 28 / 72, parentHeight * 9 / 72};
        int[] position6 = {parentWidth * 27 / 72, parentHeight * 25 / 72};
        int[] position7 = {parentWidth * 25 / 72, parentHeight * 41 / 72};
        int[] position8 = {parentWidth * 23 / 72, parentHeight * 59 / 72};
        int[] position9 = {parentWidth * 40 / 72, parentHeight * 3 / 72};
        int[] position10 = {parentWidth * 41 / 72, parentHeight * 18 / 72};
        int[] position11 = {parentWidth * 21 / 36, parentHeight * 16 / 36};
        int[] position12 = {parentWidth * 43 / 72, parentHeight * 25 / 36};
        int[] position13 = {parentWidth * 27 / 36, parentHeight * 5 / 36};
        // The list gets 14 positions on a normal screen and 9 on a compact one, matching
        // flowCount, so get(index) stays in range for every label.
        if (!fragment.compactLayout) {
            fragment.positionRects.add(position0);
            fragment.positionRects.add(position1);
            fragment.positionRects.add(position2);
            fragment.positionRects.add(position3);
            fragment.positionRects.add(position4);
            fragment.positionRects.add(position5);
            fragment.positionRects.add(position6);
            fragment.positionRects.add(position7);
            fragment.positionRects.add(position8);
            fragment.positionRects.add(position9);
            fragment.positionRects.add(position10);
            fragment.positionRects.add(position11);
            fragment.positionRects.add(position12);
            fragment.positionRects.add(position13);
        } else {
            int[] compactPosition0 = {DensityUtil.dpToPx(10), parentHeight * 6 / 72};
            int[] compactPosition1 = {parentWidth * 8 / 36, parentHeight * 14 / 72};
            int[] compactPosition2 = {parentWidth * 5 / 36, parentHeight * 21 / 35};
            int[] compactPosition3 = {parentWidth * 31 / 72, parentHeight * 4 / 72};
            int[] compactPosition4 = {parentWidth * 30 / 72, parentHeight * 23 / 72};
            int[] compactPosition5 = {parentWidth * 28 / 72, parentHeight * 46 / 72};
            int[] compactPosition6 = {parentWidth * 46 / 72, parentHeight * 14 / 72};
            int[] compactPosition7 = {parentWidth * 48 / 72, parentHeight * 21 / 36};
            int[] compactPosition8 = {parentWidth * 31 / 36, parentHeight * 6 / 72};
            fragment.positionRects.add(compactPosition0);
            fragment.positionRects.add(compactPosition1);
            fragment.positionRects.add(compactPosition2);
            fragment.positionRects.add(compactPosition3);
            fragment.positionRects.add(compactPosition4);
            fragment.positionRects.add(compactPosition5);
            fragment.positionRects.add(compactPosition6);
            fragment.positionRects.add(compactPosition7);
            fragment.positionRects.add(compactPosition8);
        }
        int[] sizeSpec0 = {parentWidth * 120 / 480, parentHeight * 8 / 80, 9};
        int[] sizeSpec1 = {parentWidth * 140 / 480, parentHeight * 9 / 80, 12};
        int[] sizeSpec2 = {parentWidth * 160 / 480, parentHeight * 10 / 80, 15};
        int[] sizeSpec3 = {parentWidth * 180 / 480, parentHeight * 11 / 80, 18};
        int[] sizeSpec4 = null;
        // On compact screens the first two entries of each spec are built from height and width
        // the other way round, and a fifth spec is added for group 4; on normal screens sizeSpec4
        // stays null and getFlowGroupIndex never returns 4.
        if (fragment.compactLayout) {
            sizeSpec0 = new int[]{parentHeight * 180 / 480, parentWidth * 7 / 80, 9};
            sizeSpec1 = new int[]{parentHeight * 200 / 480, parentWidth * 8 / 80, 12};
            sizeSpec2 = new int[]{parentHeight * 220 / 480, parentWidth * 9 / 80, 15};
            sizeSpec3 = new int[]{parentHeight * 190 / 480, parentWidth * 7 / 80, 10};
            sizeSpec4 = new int[]{parentHeight * 260 / 480, parentWidth * 10 / 80, 20};
        }
        fragment.sizeSpecs.add(sizeSpec0);
        fragment.sizeSpecs.add(sizeSpec1);
        fragment.sizeSpecs.add(sizeSpec2);
        fragment.sizeSpecs.add(sizeSpec3);
        fragment.sizeSpecs.add(sizeSpec4);
        for (MarqueeTextView label : (ArrayList<MarqueeTextView>) fragment.flowViews) {
            int index = fragment.flowViews.indexOf(label);
            int group = fragment.getFlowGroupIndex(index);
            label.setTextLayout((int[]) fragment.sizeSpecs.get(group));
            label.setTextPosition((int[]) fragment.positionRects.get(index));
            // Starting offset by band, with W the width: index 0 gets W/4, up to threshold1 W/10,
            // up to threshold2 0, up to threshold3 -W/6, and the last label -W/5.
            if (index <= 0) {
                label.setTranslateX(MarqueeTextView.animOffsetX / 4);
            } else if (index < fragment.threshold1) {
                label.setTranslateX(MarqueeTextView.animOffsetX / 10);
            } else if (index < fragment.threshold2) {
                label.setTranslateX(0);
            } else if (index < fragment.threshold3) {
                label.setTranslateX(MarqueeTextView.animOffsetX / -6);
            } else if (index < fragment.flowCount) {
                label.setTranslateX(MarqueeTextView.animOffsetX / -5);
            }
            int x = label.getTextX();
            int y = label.getTextY();
            // The target is the label's own point moved back by its x offset and down by the full
            // height, and runSlideAnimation uses these values.
            label.setTargetX(x - label.getTranslateX());
            label.setTargetY(y + MarqueeTextView.animOffsetY);
        }
        // Same setup as the first row, so each label in the second row shares position, size and
        // offsets with the label at the same index in the first.
        for (MarqueeTextView label : (ArrayList<MarqueeTextView>) fragment.secondFlowViews) {
            int index = fragment.secondFlowViews.indexOf(label);
            int group = fragment.getFlowGroupIndex(index);
            label.setTextLayout((int[]) fragment.sizeSpecs.get(group));
            label.setTextPosition((int[]) fragment.positionRects.get(index));
            if (index <= 0) {
                label.setTranslateX(MarqueeTextView.animOffsetX / 4);
            } else if (index < fragment.threshold1) {
                label.setTranslateX(MarqueeTextView.animOffsetX / 10);
            } else if (index < fragment.threshold2) {
                label.setTranslateX(0);
            } else if (index < fragment.threshold3) {
                label.setTranslateX(MarqueeTextView.animOffsetX / -6);
            } else if (index < fragment.flowCount) {
                label.setTranslateX(MarqueeTextView.animOffsetX / -5);
            }
            int x = label.getTextX();
            int y = label.getTextY();
            label.setTargetX(x - label.getTranslateX());
            label.setTargetY(y + MarqueeTextView.animOffsetY);
        }
    }

    /**
     * Loads suggestions for the keyword on ServerThreadPool.
     */
    static void loadMatches(MainSearchFragment fragment, String keyword) {
        RecommendLoadTask task = new RecommendLoadTask(fragment, keyword);
        ServerThreadPool.getInstance().post(task);
    }

    /**
     * Ignores null or empty input. The edit field is set and the cursor put at its end before the
     * search decision.
     */
    private void doSearch(String query) {
		if (!TextUtils.isEmpty(query)) {
			this.ignoreTextChange = true;
			this.searchEdit.setText(query);
			this.ignoreTextChange = false;
			this.searchEdit.setSelection(query.length());
			// A new search runs when nothing has been searched yet, when the text differs, or when
			// resultState is 0; it resets resultState and shows loading before the task is posted.
			if (TextUtils.isEmpty(this.currentQuery) || !this.currentQuery.equals(query) || 0 == this.resultState) {
                this.resultState = 0;
                this.currentQuery = query;
                showLoadingLayer();
                ServerThreadPool.getInstance().post(new SearchLoadTask(this, query));
            } else {
                // Same query with a result state already set: message 2 with the query goes to the
                // handler instead of a new request.
                Message.obtain(this.handler, 2, query).sendToTarget();
            }
		}
	}

	/**
	 * Draws count distinct entries from values[offset..limit) without repeats by moving the last
	 * entry into each chosen slot and shrinking limit. It changes values in place and needs count
	 * <= limit - offset, or nextInt gets a non-positive bound and throws.
	 */
	private static int[] pickRandom(int[] values, int offset, int limit, int count) {
		int[] choices = new int[count];
		int i = 0;
		while (i < count) {
			int pickIndex = random.nextInt(limit - offset) + offset;
			choices[i] = values[pickIndex];
			values[pickIndex] = values[limit - 1];
			i++;
			limit--;
		}
		return choices;
	}

    /**
     * Splits the hot words into five groups, picks some from each group and
     * shows them in shuffled order on the currently hidden row of labels.
     */
    static void shuffleKeywords(MainSearchFragment fragment) {
        // Needs at least flowCount keywords for every group to hold its pick count: 14 splits as
        // 3,3,3,3,2 and 9 as 2,2,2,2,1.
        int size = fragment.keywords.size();
        int[] groupSizes = new int[5];
        int[] indexes = new int[size];
        for (int i = 0; i < size; i++) {
            indexes[i] = i;
        }
        // The first size % 5 groups get one extra item: 23 keywords split as 5,5,5,4,4, giving
        // starts 0,5,10,15,19 and ends 5,10,15,19,23.
        int remainder = size % 5;
        for (int group = 0; group < 5; group++) {
            groupSizes[group] = size / 5 + (remainder > 0 ? 1 : 0);
            remainder--;
        }
        fragment.groupSize = groupSizes[0];
        int[] starts = new int[5];
        int[] ends = new int[5];
        starts[0] = 0;
        for (int group = 1; group < 5; group++) {
            starts[group] = starts[group - 1] + groupSizes[group - 1];
        }
        ends[0] = groupSizes[0];
        for (int group = 1; group < 5; group++) {
            ends[group] = ends[group - 1] + groupSizes[group];
        }
        // The same indexes array is used for every group; pickRandom only swaps inside the given
        // range, so ranges still hold their own items.
        int[] picks1 = pickRandom(indexes, starts[0], ends[0], fragment.groupCount1);
        int[] picks2 = pickRandom(indexes, starts[1], ends[1], fragment.groupCount2);
        int[] picks3 = pickRandom(indexes, starts[2], ends[2], fragment.groupCount3);
        int[] picks4 = pickRandom(indexes, starts[3], ends[3], fragment.groupCount4);
        int[] picks5 = pickRandom(indexes, starts[4], ends[4], fragment.groupCount5);
        int[] picked = new int[fragment.flowCount];
        System.arraycopy(picks1, 0, picked, 0, picks1.length);
        System.arraycopy(picks2, 0, picked, picks1.length, picks2.length);
        System.arraycopy(picks3, 0, picked, picks1.length + picks2.length, picks3.length);
        System.arraycopy(picks4, 0, picked, picks1.length + picks2.length + picks3.length, picks4.length);
        System.arraycopy(picks5, 0, picked, picks1.length + picks2.length + picks3.length + picks4.length, picks5.length);
        // Swaps each slot with a slot drawn from the whole array, so the labels do not appear
        // grouped by rank.
        for (int i = picked.length - 1; i >= 0; i--) {
            int swapIndex = random.nextInt(picked.length);
            int swap = picked[swapIndex];
            picked[swapIndex] = picked[i];
            picked[i] = swap;
        }
        // Fills the second row when the first row's first label reports state 0, and the first row
        // when it reports 1; any other state changes neither. The icon is picked index /
        // groupSize, so with 23 keywords index 22 gets hotIcons[4].
        if (((MarqueeTextView) fragment.flowViews.get(0)).getState() == 0) {
            for (MarqueeTextView label : (ArrayList<MarqueeTextView>) fragment.secondFlowViews) {
                int index = fragment.secondFlowViews.indexOf(label);
                label.setText((CharSequence) fragment.keywords.get(picked[index]));
                label.setBackgroundResource(fragment.hotIcons[picked[index] / fragment.groupSize]);
            }
            return;
        }
        if (1 == ((MarqueeTextView) fragment.flowViews.get(0)).getState()) {
            for (MarqueeTextView label : (ArrayList<MarqueeTextView>) fragment.flowViews) {
                int index = fragment.flowViews.indexOf(label);
                label.setText((CharSequence) fragment.keywords.get(picked[index]));
                label.setBackgroundResource(fragment.hotIcons[picked[index] / fragment.groupSize]);
            }
        }
    }

    static void startSearch(MainSearchFragment fragment, String query) {
        fragment.doSearch(query);
    }

    static void animateFlowViews(MainSearchFragment fragment) {
        for (MarqueeTextView label : (ArrayList<MarqueeTextView>) fragment.flowViews) {
            label.runSlideAnimation();
        }
    }

    static void animateSecondFlowViews(MainSearchFragment fragment) {
        for (MarqueeTextView label : (ArrayList<MarqueeTextView>) fragment.secondFlowViews) {
            label.runSlideAnimation();
        }
    }

    static void resetPubMode(MainSearchFragment fragment) {
        fragment.pubMode = 0;
    }

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only request code 1 with RESULT_OK is handled; the extra is
		// RecognizerIntent.EXTRA_RESULTS, and only its first match is searched.
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			ArrayList<String> matches = data.getStringArrayListExtra("android.speech.extra.RESULTS");
			VolleyLog.logVerbose("matches from voice recognition : %s", String.valueOf(matches));
			if (matches != null && matches.size() > 0) {
				doSearch(matches.get(0));
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // activity is taken from getActivity() here and used by every later lifecycle step.
        activity = getActivity();
    }

    @Override
    public final void onDispatchTouch(MotionEvent event) {
        //detect event by the gesture detector and the event will be handled in onFling()
		if (this.gestureDetector != null) {
			this.gestureDetector.onTouchEvent(event);
		}
	}

    /**
     * Synchronized so two saves cannot run between each other's update and insert. An existing
     * keyword row is updated in place and a new row is inserted only when no row matched;
     * keywordLoaded is stored as search_count.
     */
    public final synchronized void saveSearchHistory(String message, int keywordLoaded) {
        CacheEntry historyEntry = new CacheEntry(message, System.currentTimeMillis(), keywordLoaded);
        ContentValues startPageAppsValues = new ContentValues();
        startPageAppsValues.put("keyword", historyEntry.name);
        startPageAppsValues.put("search_count", Integer.valueOf(historyEntry.size));
        startPageAppsValues.put("search_time", Long.valueOf(historyEntry.timestamp));
        if (this.activity.getContentResolver().update(MarketProvider.SEARCH_HISTORY_URI, startPageAppsValues, "keyword=?", new String[]{historyEntry.name}) == 0) {
            this.activity.getContentResolver().insert(MarketProvider.SEARCH_HISTORY_URI, startPageAppsValues);
        }
        // The entry goes to the handler as message 4 after the provider write.
        Message.obtain(this.handler, 4, historyEntry).sendToTarget();
    }

    @Override
    public final boolean isScrollable() {
		// On home it returns false and does nothing else; on any other layer it steps back one
		// layer and returns true.
		if (this.currentLayer == 0) {
			return false;
		}
		showPreviousLayer();
        // After stepping back to home with an empty field, the button returns to its voice icon
        // and voiceState is reset.
        if (this.currentLayer == 0 && TextUtils.isEmpty(this.searchEdit.getText())) {
            this.voiceState = 0;
            this.searchButton.setImageResource(R.drawable.btn_search_voice);
        }
		return true;
	}

	public final void onNewIntent(Intent intent) {
		handleIntent(intent);
	}

    /**
     * Refreshes each suggestion's app state from the download manager before redrawing the list;
     * does nothing when no suggestions have been loaded yet.
     */
    private void notifyMatchChanged() {
        if (this.matchAdapter != null) {
            for (AppBaseInfo assemblyItem : (List<AppBaseInfo>) this.matchAdapter.getItems()) {
                PackageUtils.updateAppState(assemblyItem, this.downloadManager);
            }
            this.matchAdapter.notifyDataSetChanged();
        }
    }

	/**
	 * Refreshes suggestions right away and clears paused, so onResume will not refresh them a
	 * second time.
	 */
	@Override
	public final void onLoaded() {
		notifyMatchChanged();
		this.paused = false;
	}

	@Override
	public final void onBeforeChange() {
		notifyMatchChanged();
		this.paused = false;
	}

	@Override
	public final void onCountChanged(int count) {
	}

	/**
	 * Shows the no-hot-word toast only when retry is false.
	 */
	@Override
	protected final void showError(boolean retry) {
		if (!retry) {
			Toast.makeText(this.activity, R.string.nohotword, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public final void onUpdatableCountChanged(int count) {
	}

	@Override
	public final void onFinished(int code) {
	}

	@Override
	public final void onResume() {
        super.onResume();
		onVisible();
		this.searchEdit.requestFocus();
		// History and match overlays are not restored on return; the screen goes back to home.
		if (3 == this.currentLayer || 4 == this.currentLayer) {
			showHomeLayer();
		}
		this.searchFrame.invalidate();
		// The watcher was removed in onPause. It is removed again before being added, so it is
		// never registered twice.
		this.searchEdit.removeTextChangedListener(this.textWatcher);
		this.searchEdit.addTextChangedListener(this.textWatcher);
		// Suggestion states may have changed while paused, so they are refreshed once on return.
		if (this.paused) {
			notifyMatchChanged();
		}
		this.ignoreTextChange = false;
	}

	@Override
	public final void onPause() {
		super.onPause();
		hideKeyboard();
		// Marks the pause so onResume refreshes suggestions, and removes the watcher so no text
		// events arrive while paused.
		this.paused = true;
		this.searchEdit.removeTextChangedListener(this.textWatcher);
	}

	@Override
	public final void onDestroy() {
		// Pairs with the addListener call in onCreateView.
		UpdateManager.getInstance().removeListener(this);
		super.onDestroy();
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

    @Override
    public void onShowPress(MotionEvent e) {
	}

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

    @Override
    public void onLongPress(MotionEvent e) {
	}

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Acts only on the home layer, for an upward swipe of more than 50 px with more than 100
        // px/s vertical speed; a drag from y 400 to y 300 moves 100 px. It then behaves like
        // pressing refresh.
        if (e1 == null || e2 == null || e1.getY() - e2.getY() <= scrollThreshold || Math.abs(velocityY) <= flingVelocity || this.currentLayer != 0) {
            return false;
        }
        this.refreshButton.performClick();
        return true;
    }

    @Override
    protected final Object loadData() {
        super.loadData();
        // Runs off the main thread, as the wait below needs. Anything other than status 200 or an
        // empty word list returns without signalling the handler, though status 200 alone already
        // sets loaded.
        MutablePair result = (MutablePair) new SearchHotWordRequest().request(0, 100);
        if (200 == ((Integer) result.first).intValue()) {
            loaded = true;
            if (result != null && result.second != null && ((List) result.second).size() > 0) {
                for (int i = 0; i < ((List) result.second).size(); i++) {
                    // Words are trimmed and added to the existing list, which is not cleared
                    // first.
                    this.keywords.add(((StatusMessage) ((List) result.second).get(i)).message.trim());
                }
                // Blocks until the keyword layout has been measured and both
                // MarqueeTextView.animOffsetX and animOffsetY are non-zero. The lock is the
                // interned string literal "MainSearchFragment", so whatever sets those sizes must
                // notify on that same literal. The loop checks again after every wake-up, and an
                // interrupt ends the load. This must never run on the thread that lays out the views, or the
                // wait cannot end.
                synchronized ("MainSearchFragment") {
                    while (MarqueeTextView.animOffsetY == 0 ||
                            MarqueeTextView.animOffsetX == 0) {
                        try {
                            "MainSearchFragment".wait();  // wait here until notified
                        } catch (InterruptedException e) {
                            Thread.currentThread().interrupt();
                            return null;
                        }
                    }
                }
                VolleyLog.logError("Notify Received");
                VolleyLog.logDebug("PARENT_HEIGHT %d", new Object[]{MarqueeTextView.animOffsetY});
                // Message 1 tells the handler that keywords and layout sizes are both ready.
                this.handler.sendEmptyMessage(0x1);
                return null;
            }
        }
        return null;
    }
}
