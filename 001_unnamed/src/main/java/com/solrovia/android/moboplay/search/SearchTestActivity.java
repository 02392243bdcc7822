/*
 * Runs a search screen as a small state machine. setState switches between the normal, suggestion,
 * searching and result layouts by showing or hiding the suggestion list, keyword panel, history
 * layout, loading view and empty image. setKeywordAndSearch and searchKeyword turn away blank
 * keywords with a toast; searchKeywordOrWarn does the same only when asked to warn. A non-blank
 * keyword reaches doSearch, which fills the input box, hides the keyboard and clears the result
 * panel. For non-history searches it also records the query through the suggestion adapter and
 * hands the word to searchPanel. A clear-history confirmation dialog is built on demand, and
 * network events show or hide the error view.
 */
package com.solrovia.android.moboplay.search;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.solrovia.android.moboplay.activity.base.NdAnalyticsActivity;
import com.solrovia.android.moboplay.activity.customdialog.DialogBuilder;
import com.solrovia.android.moboplay.activity.customdialog.SystemAlertDialog;
import com.solrovia.android.moboplay.common.monitor.AppRegionMonitor;
import com.solrovia.android.moboplay.event.EventListener;
import com.solrovia.android.moboplay.event.EventType;
import com.solrovia.android.moboplay.search.adapter.HotWordAdapter;
import com.solrovia.android.moboplay.search.adapter.KeywordSuggestAdapter;
import com.solrovia.android.moboplay.search.view.SearchPanel;
import com.solrovia.android.moboplay.search.widget.MyAutoCompleteTextView;
import com.solrovia.android.moboplay.util.log.Logger;
import com.solrovia.android.moboplay.util.ui.KeyboardUtil;
import com.solrovia.android.moboplay.util.ui.ToastUtil;
import com.solrovia.android.moboplay.widget.GridViewForScrollView;
import com.elraria.nmarket.R;

import java.util.List;

public class SearchTestActivity extends NdAnalyticsActivity implements
        RadioGroup.OnCheckedChangeListener, EventListener {

    /**
     * Log tag taken from the runtime class, so a subclass logs under its own simple name.
     */
    protected final String tag = getClass().getSimpleName();

    /**
     * Dialog id handled by onCreateDialog; any other id makes onCreateDialog return null.
     */
    private final static int DELETE_ALL_SUGGESTIONS = 11;


    private TextView titleView;
    private MyAutoCompleteTextView searchInput;
    private PopupWindow popupWindow;

    public View netErrorView;
    // search result view

    /**
     * 页面控制器
     */
    public SearchPanel searchPanel;

    // suggestion view
    private ListView suggestList;
    KeywordSuggestAdapter suggestAdapter;

    Handler handler = new SearchTestHandler(this);

    // keyword view
    private LinearLayout historyLayout;
    private List resultList;

    /**
     * Current search type. Type 0 selects the search_key title and any other value the
     * search_more_soft title (see getTitleResId). It starts at 1, so a first search with type 1
     * leaves the title unchanged.
     */
    private int searchType = 1;
    private ImageView emptyImage;

    private View loadingView;
    private View errorView;
    private boolean searched;

    /**
     * Last value passed to setState, one of the STATE_ constants below.
     */
    private int state = 0;
    private static final int STATE_NORMAL = 0;
    private static final int STATE_SUGGES = 1;
    private static final int STATE_SEARCH = 2;
    private static final int STATE_RESULT = 3;

    private FrameLayout keywordPanel;

    /**
     * Despite its name, this asks the window to keep the soft keyboard hidden. The cast means the
     * context passed in must be an Activity.
     */
    private void setAdjustResize(Context context) {
        ((Activity) context)
                .getWindow()
                .setSoftInputMode(
                        WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    private boolean suggestShown = false;
    private boolean resultLoaded = false;

    private ListView sideList;

    private AppRegionMonitor statsHelper = new AppRegionMonitor();

    private final int defaultIndex = 0;
    private final int colorNormal = 0xFF999999;
    private final int colorSelected = 0xFF6CA0F7;

    private void findGridView(View parent) {
        gridView = (GridViewForScrollView) parent.findViewById(R.id.gridview);
    }

    private GridViewForScrollView gridView;
    private List historyList;
    private List hotList;

    /**
     * Maps a search type to its title string: type 0 gives search_key, and every other value, for
     * example 1 or 2, falls back to search_more_soft.
     */
    private int getTitleResId(int type) {
        int titleId = R.string.search_more_soft;
        switch (type) {
            case 0:
                titleId = R.string.search_key;
                break;
        }
        return titleId;
    }

    /**
     * Rebuilds the panel only when it has no children or is not yet visible: it clears it,
     * installs the click listener and the translucent background, then shows it. A panel that is
     * already visible and has content is left untouched.
     */
    private void showKeywordPanel() {
        if (keywordPanel.getChildCount() <= 0
                || keywordPanel.getVisibility() != View.VISIBLE) {
            keywordPanel.removeAllViewsInLayout();
            keywordPanel.setOnClickListener(new KeywordPanelClickListener(this));
            keywordPanel.setBackgroundColor(getResources().getColor(
                    R.color.march_keyword_transparent_bg));
            keywordPanel.setVisibility(View.VISIBLE);

        }
    }

    final void hideKeywordPanel() {
        if (keywordPanel.getChildCount() <= 0
                || keywordPanel.getVisibility() != View.VISIBLE) {
            keywordPanel.removeAllViewsInLayout();
            keywordPanel.setBackgroundDrawable(null);
            keywordPanel.setVisibility(View.GONE);
        }
    }

    /**
     * The grid is bound only once a hot-word adapter exists; while gridAdapter is null the grid
     * keeps whatever adapter it already had.
     */
    private void bindGridAdapter() {
        if (gridAdapter != null) {
            gridView.setAdapter(gridAdapter);
            gridView.setOnItemClickListener(new HotWordItemClickListener(this));
        }
    }

    public void onResultsUpdated() {

    }

    /**
     * Parallel arrays: tabNames[i] is the label for the tab whose value is tabValues[i].
     */
    String[] tabNames = new String[]{"全部 ", "应用 "};
    String[] tabValues = new String[]{"0", "1"};

    HotWordAdapter gridAdapter;

    /**
     * Records the new state, then changes visibility for it. STATE_NORMAL clears the result
     * panel's views and drops sideList before showing the history layout. STATE_SUGGES shows the
     * suggestion list and keyword panel.
     */
    public void setState(int state) {
        Logger.debug(tag, "setState()::state = " + state);
        this.state = state;
        switch (state) {
            case STATE_NORMAL:
                if (searchPanel != null) {
                    searchPanel.getContentView().removeAllViewsInLayout();
                }
                sideList = null;

                hideSuggestions();
                historyLayout.setVisibility(View.VISIBLE);

                loadingView.setVisibility(View.GONE);
                emptyImage.setVisibility(View.GONE);
                break;
            case STATE_SUGGES:
                showSuggestions();
                break;
            case STATE_SEARCH:
                suggestList.setVisibility(View.GONE);
                keywordPanel.setVisibility(View.GONE);
                historyLayout.setVisibility(View.GONE);

                loadingView.setVisibility(View.VISIBLE);
                emptyImage.setVisibility(View.GONE);
            // STATE_SEARCH has no break, so after showing the loading view it also runs this
            // STATE_RESULT step and hides the suggestions and keyword panel.
            case STATE_RESULT:
                hideSuggestions();
                break;
        }
    }

    /**
     * 隐藏软键盘并搜索关键词
     */
    public void searchKeyword(String keyword, int type) {
        // Sets the window's keyboard mode to always hidden, then searches with the empty-keyword
        // toast turned on.
        setAdjustResize(this);
        searchKeywordOrWarn(keyword, type, true);
    }

    public void searchKeywordOrWarn(String keyword, int type,
                                    boolean warnIfEmpty) {
        // A keyword made only of whitespace, such as "   ", trims to empty and takes the else
        // branch. That branch resets the title colour and toasts only when warnIfEmpty is true.
        if (keyword != null && !keyword.trim().equals("")) {
            // The modified and suggested keywords are passed as empty strings and isHistory as 0,
            // so doSearch takes its full path of recording the query and running the panel search.
            doSearch(keyword, "", "", 0, type);
        } else {
            titleView.setTextColor(getResources().getColor(R.color.android_white));
            if (warnIfEmpty) {
                ToastUtil.show(SearchTestActivity.this,
                        R.string.search_null_keyword);
            }
        }
    }

    /**
     * 设置搜索框内容并触发搜索
     */
    public void doSearch(String word, String modifiedKeyword,
                         String suggestedKeyword, int isHistory, int newType) {
        setState(STATE_SEARCH);
        searched = true;

        // The search is refused only when all three keyword forms are null or empty. word alone
        // may be empty if a modified or suggested keyword is given.
        if (TextUtils.isEmpty(word) && TextUtils.isEmpty(modifiedKeyword)
                && TextUtils.isEmpty(suggestedKeyword)) {
            ToastUtil.show(this, R.string.search_null_keyword);
            return;
        }

        searchInput.setText(word);

        KeyboardUtil.hideKeyboard(this, titleView);
        // Message 2 is posted here and any pending message 0 is removed below; both are handled by
        // SearchTestHandler.
        handler.sendEmptyMessage(2);

        searchPanel.getContentView().removeAllViews();
        handler.removeMessages(0);

        // For a history search (isHistory non-zero) the method stops after filling the input and
        // clearing results. Only a new search updates the type, records the query and starts the
        // panel search.
        if (isHistory == 0) {
            // searchType is set to newType here before recordSearch runs, so the second and third
            // arguments to recordSearch are always equal.
            if (newType != searchType) {
                titleView.setText(getTitleResId(newType));
                searchType = newType;
            }

            if (suggestAdapter != null) {
                suggestAdapter.recordSearch(word, newType, searchType);
            }
            hideSuggestions();

            titleView.setTextColor(getResources().getColor(R.color.android_white));

            searchPanel.search(word);
        }
    }

    public void showSuggestions() {
        suggestList.setVisibility(View.VISIBLE);
        showKeywordPanel();
    }

    /**
     * 设置搜索框内容并触发搜索
     */
    public void setKeywordAndSearch(String keyword, int type) {
        if (keyword != null && !keyword.trim().equals("")) {
            searchInput.setText(keyword);
            // Puts the cursor at the end of the keyword but never past index 15: a 20-character
            // keyword leaves it at 15, a 6-character one at 6.
            if (keyword.length() > 15) {
                searchInput.setSelection(15);
            } else {
                searchInput.setSelection(keyword.length());
            }

            // Any pending message 0 on the handler is dropped before the new search starts.
            handler.removeMessages(0);
            searchKeyword(keyword, type);
        } else {
            ToastUtil.show(SearchTestActivity.this,
                    R.string.search_null_keyword);
        }
    }

    /**
     * The null check lets this run before the suggestion list is set; the keyword panel step runs
     * either way.
     */
    public void hideSuggestions() {
        if (suggestList != null) {
            suggestList.setVisibility(View.GONE);
        }

        hideKeywordPanel();
    }

    /**
     * Dismisses the popup only if it exists and is showing, then does the same keyword-panel step
     * as hideSuggestions.
     */
    public void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }

        hideKeywordPanel();
    }

    /**
     * Must be given the inflated page view that holds R.id.gridview. It looks up the grid, then
     * binds the hot-word adapter if one is set.
     */
    public void initPagerView(View view) {
        findGridView(view);
        bindGridAdapter();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_search);

    }

    /**
     * Builds the clear-history confirmation for DELETE_ALL_SUGGESTIONS (11); for any other id the
     * method returns null.
     */
    @Override
    public Dialog onCreateDialog(int id) {
        SystemAlertDialog dialog = null;
        switch (id) {
            case DELETE_ALL_SUGGESTIONS:
                dialog = (new DialogBuilder(this)).setTitle(R.string.common_prompt)
                        .setMessage(getString(R.string.search_clear_history_title))
                        .setPositiveButton(R.string.common_confirm,
                                new ClearHistoryConfirmListener(this))
                        .setNegativeButton(R.string.common_cancel,
                                new ClearHistoryCancelListener(this)).create();
                break;
        }

        return dialog;
    }

    @Override
    public void onEvent(EventType eventType, Intent intent) {
        // Network events toggle the error view, and the null checks cover a netErrorView that was
        // never set. Every other event type is ignored.
        switch (eventType) {
            case EVENT_TYPE_NET_AVAILABLE:
                if (netErrorView != null) {
                    netErrorView.setVisibility(View.GONE);
                }
                break;
            case EVENT_TYPE_NET_UNAVAILABLE:
                if (netErrorView != null) {
                    netErrorView.setVisibility(View.VISIBLE);
                }
                break;
        }
    }
}
