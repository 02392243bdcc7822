/*
 * Fragment that lets the user pick apps from a paged server list, narrow the list with a search
 * box, and return the picks to the calling activity. Suggestion requests (SearchTask, posted by
 * requestSuggestions) and match searches (MatchTask, posted by search) run on ServerThreadPool and
 * report back through handler. The handler then switches mode. Mode decides which list is visible,
 * whether loadItems pages from the server, and whether selections are cleared. selectedApps is
 * shared with the row and select-all listeners and is sent back as a parcelable list.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.elraria.nmarket.R;
import com.elraria.nmarket.entity.AppBaseInfo;

import java.util.ArrayList;
import java.util.List;

public final class PocketAppSelectFragment extends BaseFragment implements TouchListener,
        View.OnClickListener, ItemProvider {
    /**
     * Page size for the first load, for each PagingAdapter page and for match searches.
     */
    static final int PAGE_SIZE = 20;
    /**
     * Mode values: 1 shows the suggestion list (matchList), 2 the full paged list with the header,
     * and 3 the match results in the main list.
     */
    static final int MODE_DOUBLE_BENEFIT = 1;
    private static final int MODE_APP_LIST = 2;
    static final int MODE_MATCH = 3;
    /**
     * Handler what codes: 1 means suggestions are ready, 2 means match results are ready.
     */
    static final int MSG_SEARCH_RESULT = 1;
    static final int MSG_MATCH_RESULT = 2;

    Context context;
    private ListView searchList;
    ListView matchList;
    EditText searchEdit;
    /**
     * Whether every loaded app is selected. updateSelectState recomputes it and SelectAllListener
     * flips it.
     */
    boolean allSelected;
    CheckBox selectAllBox;
    private Button selectButton;
    private Button searchButton;
    private AppItemBinder logger;
    /**
     * Apps picked so far. It must stay an ArrayList of parcelables for
     * putParcelableArrayListExtra.
     */
    ArrayList selectedApps;
    /**
     * The first page from loadData. It is also the size that select-all compares against.
     */
    List allApps;
    SearchSuggestionAdapter searchAdapter;
    PagingAdapter appAdapter;
    /**
     * searchResults and matchResults are written on pool threads by the tasks and read on the main
     * thread by the handler.
     */
    List searchResults;
    List matchResults;
    private View rootView;
    private View doubleBenefitHeader;
    Handler handler = new PocketAppSelectHandler(this);
    /**
     * True only during the setText call in search(), which fires the text watcher.
     */
    boolean suppressSearch;
    /**
     * Query of the last match search started; search() compares against it to skip repeats.
     */
    String lastQuery;

    /**
     * Defaults to 0, which matches no MODE_ constant, until setMode first runs.
     */
    int mode;
    private TextWatcher textWatcher = new AppSelectSearchTextWatcher(this);

    /**
     * Requests one page of the app list. The pair's first value is a status code and its second is
     * the list.
     */
    private static MutablePair fetchApps(int offset, int limit) {
        CpaListProtocol p = new CpaListProtocol();
        return (MutablePair) p.request(offset, limit);
    }

    @Override
    protected Object loadData() {
        // Only the first page is fetched here; later pages come through loadItems.
        MutablePair response = fetchApps(0, PAGE_SIZE);
        if (((Integer)response.first).intValue() == 200) {
            // loaded is set only on status 200. Any other status returns null, which onLoaded
            // shows as the empty view.
            loaded = true;
            return response.second;
        }

        return null;
    }

    @Override
    protected void onLoaded(Object result) {
        super.onLoaded(result);

        allApps = (List) result;
        // A null or empty result shows the empty view and leaves any existing adapter untouched.
        if (allApps == null
                || allApps.isEmpty()) {
            rootView.findViewById(R.id.empty_view).setVisibility(View.VISIBLE);
        } else {
            // The adapter is created once, with this fragment as its item provider; later loads
            // only replace its items.
            if (appAdapter == null) {
                appAdapter = new PagingAdapter(context.getApplicationContext(),
                        this, PAGE_SIZE, R.layout.pocket_app_select_item);
                appAdapter.setItems(allApps);
                searchList.setAdapter(appAdapter);
            } else {
                appAdapter.setItems(allApps);
                appAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = getActivity();
        logger = new AppItemBinder("PocketAppSelectFragment");
        selectedApps = new ArrayList<>();
        searchResults = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and wired once; a recreation reuses it after detaching it from its
        // old parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.pocket_message_app_select, container, false);

            searchEdit = (EditText) rootView.findViewById(R.id.edit_search);
            searchList = (ListView) rootView.findViewById(R.id.search_list);
            matchList = (ListView) rootView.findViewById(R.id.match_list);
            doubleBenefitHeader = rootView.findViewById(R.id.double_benefit_header);

            selectAllBox = (CheckBox) rootView.findViewById(R.id.select_all);
            selectButton = (Button) rootView.findViewById(R.id.btn_select);

            searchButton = (Button) rootView.findViewById(R.id.btn_search);

            searchEdit.addTextChangedListener(textWatcher);
            searchEdit.setOnEditorActionListener(new AppSelectSearchActionListener(this));

            matchList.setOnItemClickListener(new AppItemClickListener(this));

            selectAllBox.setOnCheckedChangeListener(new SelectAllListener(this));

            selectButton.setOnClickListener(this);
            searchButton.setOnClickListener(this);

            // Runs once so the button shows a count of 0 before data arrives. allApps is still
            // null, so the box starts unchecked.
            updateSelectState();
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public boolean isScrollable() {
        // In match or suggestion mode, with the full list loaded, this restores the full list,
        // switches to app list mode, clears selections and returns true. Otherwise it returns
        // false.
        if ((mode == MODE_MATCH || mode == MODE_DOUBLE_BENEFIT)
                && appAdapter != null && allApps != null) {
            appAdapter.setItems(allApps);
            appAdapter.notifyDataSetChanged();
            setMode(MODE_APP_LIST, true);
            return true;
        }
        return false;
    }

    final void updateSelectState() {
        // Compares sizes only. For example, with 20 apps loaded and 20 selected, the box shows as
        // checked.
        if (allApps != null && selectedApps.size() == allApps.size()) {
            allSelected = true;
            selectAllBox.setButtonDrawable(R.drawable.img_checkbox_checked);
        } else {
            allSelected = false;
            selectAllBox.setButtonDrawable(R.drawable.img_checkbox);
        }

        // The button text is the select_count string formatted with the number of apps picked.
        selectButton.setText(
                getString(R.string.select_count, selectedApps.size()));
    }

    @Override
    public List loadItems(int offset, int limit) {
        List items = null;
        // Outside app list mode every page is an empty list. In app list mode a status of 200 or 0
        // returns the page, and any other status returns null.
        if (mode != MODE_APP_LIST) {
            items = new ArrayList();
        } else {
            MutablePair response = fetchApps(offset, limit);
            if (((Integer)response.first).intValue() == 200
                    || ((Integer)response.first).intValue() == 0) {
                items = (List) response.second;
            }
        }

        return items;
    }

    /**
     * Mode 1 shows matchList; modes 2 and 3 show searchList. clearSelected only affects modes 2
     * and 3. An unknown value changes no visibility but is still stored.
     */
    private void setMode(int mode, boolean clearSelected) {
        switch (mode) {
            case MODE_DOUBLE_BENEFIT:
                matchList.setVisibility(View.VISIBLE);
                searchList.setVisibility(View.GONE);
                break;
            case MODE_APP_LIST:
                searchList.setVisibility(View.VISIBLE);
                matchList.setVisibility(View.GONE);
                if (clearSelected) {
                    selectedApps.clear();
                }
                break;
            case MODE_MATCH:
                searchList.setVisibility(View.VISIBLE);
                matchList.setVisibility(View.GONE);
                if (clearSelected) {
                    selectedApps.clear();
                }
                break;
            default:
                break;
        }

        this.mode = mode;

        // The header is visible only in app list mode.
        doubleBenefitHeader.setVisibility(
                mode == MODE_APP_LIST ? View.VISIBLE : View.GONE);
    }

    /**
     * Passes clearSelected as true, so entering mode 2 or 3 this way empties the selection.
     */
    static void switchMode(PocketAppSelectFragment fragment, int mode) {
        fragment.setMode(mode, true);
    }

    /**
     * SearchTask runs off the main thread, and its result returns through handler as
     * MSG_SEARCH_RESULT.
     */
    static void requestSuggestions(PocketAppSelectFragment fragment, String query) {
        SearchTask task = new SearchTask(fragment, query);
        ServerThreadPool.getInstance().post(task);
    }

    private void search(String query) {
        // Skips empty queries, and skips a repeat of lastQuery while already in match mode. A
        // repeat from another mode searches again; for example, submitting "chat" twice in match
        // mode posts only one MatchTask.
        if (!TextUtils.isEmpty(query) && (!query.equals(lastQuery) || mode != MODE_MATCH)) {
            lastQuery = query;
            // The flag is true only around setText, which fires the text watcher synchronously.
            suppressSearch = true;
            searchEdit.setText(query);
            suppressSearch = false;
            // Moves the caret to the end of the inserted query.
            searchEdit.setSelection(query.length());
            ServerThreadPool.getInstance().post(new MatchTask(this, query));
        }
    }

    /**
     * Returns to match mode and keeps the current selection.
     */
    static void showMatches(PocketAppSelectFragment fragment) {
        fragment.setMode(MODE_MATCH, false);
    }

    static void startSearch(PocketAppSelectFragment fragment, String query) {
        fragment.search(query);
    }

    @Override
    public void onDispatchTouch(MotionEvent event) {
    }

    /**
     * Clears focus and hides the soft keyboard for the search field's window.
     */
    final void hideKeyboard() {
        searchEdit.clearFocus();
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent, Object item) {
        AppBaseInfo app = (AppBaseInfo) item;

        // convertView is used without inflating, so it must already be a row view.
        logger.bindAppItem(context, convertView, app,
                position, "PocketAppSelectFragment");

        CheckBox mCheckBox = (CheckBox) convertView.findViewById(R.id.check_box);

        // contains uses AppBaseInfo.equals to decide each row's check state.
        mCheckBox.setChecked(selectedApps.contains(app));

        // A new listener on each bind ties the row to its current app and checkbox.
        convertView.setOnClickListener(new AppCheckListener(this, mCheckBox, app));

        return convertView;
    }

    @Override
    public void onClick(View v) {
        if (v == selectButton) {
            // With nothing selected, the button does nothing. Otherwise the list is returned under
            // selected_app_list with RESULT_OK and the activity finishes.
            if (!selectedApps.isEmpty()) {
                Activity activity = getActivity();
                Intent data = new Intent();
                data.putParcelableArrayListExtra("selected_app_list", selectedApps);
                activity.setResult(Activity.RESULT_OK, data);
                activity.finish();
            }
        } else if (v == searchButton) {
            // Searches the box's current text, with the same skip rules as search().
            search(searchEdit.getText().toString());

            hideKeyboard();
        }
    }
}
