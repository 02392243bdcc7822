/*
 * Shows the apps of one category, or the excellent-games list when the intent's page_type is 2.
 * loadData requests the first 20 apps through CategorySoftProtocol and, on result code 0, sends
 * message 9, so CategoryListHandler appends them to listItems and sets up a PagingAdapter.
 * loadItems fetches a given page for the ItemProvider interface. Registered with UpdateManager as
 * an UpdateListener, it recomputes each listed app's state when updates finish loading, and again
 * on resume after a pause. onCreate must run before onCreateView and loadData, because it sets
 * tab, category and methodName.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.elraria.nmarket.R;
import com.elraria.nmarket.application.ElrariaMarketApp;
import com.elraria.nmarket.entity.AppBaseInfo;
import com.elraria.nmarket.entity.Category;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类列表Fragment
 */
public final class CategoryListFragment extends BaseFragment implements UpdateListener, ItemProvider {
    private View rootView;
    Activity activity;
    MutablePair categoryResult;
    PagingAdapter adapter;
    /**
     * Obtained in onActivityCreated; refreshAdapter passes it to updateAppState for each app.
     */
    private DownloadManager downloadManager;
    private Category category;
    ListView listView;
    private String tab;
    private AppItemBinder itemBinder;
    /**
     * Set by onPause and cleared after a refresh, so onResume refreshes only when the fragment was
     * paused and no onLoaded refresh came in between.
     */
    private boolean needsRefresh;
    private int offset = 0;
    /**
     * Handed to the adapter that CategoryListHandler creates; each message 9 appends the loaded
     * apps to it.
     */
    List listItems = new ArrayList();
    private String methodName;
    private Handler handler;
    private DataChangeListener updateListener;

    public CategoryListFragment() {
        // The handler is created on the thread that builds the fragment, so message 9 and
        // NoCategoryToast run on that thread's Looper.
        handler = new CategoryListHandler(this);
        updateListener = new CategoryUpdateListener(this);
    }

    public static CategoryListFragment newInstance(String tab) {
        CategoryListFragment fragment = new CategoryListFragment();
        Bundle args = new Bundle();
        args.putString("CategoryListFragment.tab", tab);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Does nothing before the adapter exists; otherwise it updates every listed app's state in
     * place and then redraws.
     */
    private void refreshAdapter() {
        if (adapter != null) {
            for (AppBaseInfo app : (List<AppBaseInfo>) adapter.getItems()) {
                PackageUtils.updateAppState(app, downloadManager);
            }

            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final View bindView(int pos, View rootView, ViewGroup viewgroup, Object item) {
        AppBaseInfo app = (AppBaseInfo) item;
        // Each item is bound with the tag "CategoryListFragment_" plus the tab.
        itemBinder.bindAppItem(activity, rootView, app, pos, (new StringBuilder("CategoryListFragment_")).append(
                tab).toString());
        return rootView;
    }

    @Override
    public void onCountChanged(int count) {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.category_list_fragment, container, false);
            listView = (ListView) rootView.findViewById(R.id.grid_category);
            // tab is already set by onCreate at this point, so the binder gets the full tag.
            itemBinder = new AppItemBinder((new StringBuilder("CategoryListFragment_")).append(tab).toString(),
                    updateListener);
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    protected Object loadData() {
        super.loadData();
        // Requests 20 items of page 0; the size comes before the page number, as in loadItems.
        // Result code 0 marks the fragment loaded and sends message 9, and -13 posts
        // NoCategoryToast. Only a code-0 pair is returned; anything else gives null.
        categoryResult = (MutablePair) ((new CategorySoftProtocol()).request(methodName, Integer.valueOf(category.catId),
                tab, Integer.valueOf(20), Integer.valueOf(0), category.catName));
        if (((Integer) categoryResult.first).intValue() == 0) {
            loaded = true;
            handler.sendEmptyMessage(9);
        } else if (((Integer) categoryResult.first).intValue() == -13) {
            handler.post(new NoCategoryToast(this));
        }
        return ((Integer) categoryResult.first).intValue() == 0 ? categoryResult : null;
    }

    @Override
    public List loadItems(int pno, int psize) {
        categoryResult = (MutablePair) (new CategorySoftProtocol()).request(methodName, Integer.valueOf(category.catId),
                tab, Integer.valueOf(psize), Integer.valueOf(pno), category.catName);
        // Later pages accept result code 200 as well as 0; any other code gives null.
        if (((Integer) categoryResult.first).intValue() == 200 || ((Integer) categoryResult.first).intValue() == 0)
            return (List) categoryResult.second;
        else
            return null;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        needsRefresh = false;
        // downloadManager is set here, after onCreate, for refreshAdapter to use; the
        // UpdateManager listener added here is removed in onDestroy.
        downloadManager = ElrariaMarketApp.getInstance().getAppManagerBase().getNotifier();
        UpdateManager.getInstance().addListener(this);
    }

    @Override
    public void onBeforeChange() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = getActivity();
        category = (Category) activity.getIntent().getSerializableExtra("cate_gory_entity");
        // page_type 2 selects getExcellentGameLists; any other value, including a missing extra
        // read as 0, selects listCategorySoft.
        int type = activity.getIntent().getIntExtra("page_type", 0);
        if (type == 2)
            methodName = "getExcellentGameLists";
        else
            methodName = "listCategorySoft";
        tab = getArguments().getString("CategoryListFragment.tab");
    }

    @Override
    public void onLoaded() {
        refreshAdapter();
        needsRefresh = false;
    }

    @Override
    public void onUpdatableCountChanged(int state) {

    }

    @Override
    public void onFinished(int code) {

    }

    @Override
    public void onResume() {
        super.onResume();
        if (needsRefresh)
            refreshAdapter();
    }

    @Override
    public void onPause() {
        super.onPause();
        needsRefresh = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        UpdateManager.getInstance().removeListener(this);
    }

}
