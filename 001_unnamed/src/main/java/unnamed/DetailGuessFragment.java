/*
 * Shows apps related to the one whose ids arrive in the host activity's intent extras. onStart
 * reads aid and pkgid and calls tryLoad. loadData then asks RelatedSoftRequest for up to 20 apps,
 * and onLoaded builds a PagingAdapter whose rows are filled by GuessItemBinder. The fragment is
 * registered with UpdateManager from onActivityCreated to onDestroy. When updates finish, and on a
 * resume after a stop, it recomputes each item's state through PackageUtils.updateAppState and
 * redraws the list.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.elraria.nmarket.R;
import com.elraria.nmarket.application.ElrariaMarketApp;
import com.elraria.nmarket.entity.AppBaseInfo;

import java.util.List;

public final class DetailGuessFragment extends BaseFragment implements UpdateListener {
    public AppItemBinder imageLoader;
    private int appId;
    Activity hostActivity;
    private boolean paused;
    PagingAdapter guessAdapter;
    private int packageId;
    private View rootView;
    private DataChangeListener dataListener = new GuessDataListener(this);
    private ListView guessGrid;
    private DownloadManager bucketHelper;

    /**
     * Does nothing until onLoaded has created the adapter.
     */
    private void refreshGuessList() {
        if (this.guessAdapter != null) {
            for (AppBaseInfo appInfo : (List<AppBaseInfo>) this.guessAdapter.getItems()) {
                PackageUtils.updateAppState(appInfo, this.bucketHelper);
            }
            this.guessAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The root view is kept across view recreation. A reused view is detached from its old
        // parent first, because Android will not add a view that already has a parent.
        if (this.rootView == null) {
            this.rootView = inflater.inflate(R.layout.guess, null);
            this.guessGrid = (ListView) this.rootView.findViewById(R.id.gridview_guess);
            this.guessGrid.setVisibility(View.GONE);
            // dataListener is a GuessDataListener, which calls guessAdapter.notifyDataSetChanged
            // and so needs the adapter to exist by then.
            this.imageLoader = new AppItemBinder("DetailGuessFragment", this.dataListener);
        } else {
            ((ViewGroup) this.rootView.getParent()).removeView(this.rootView);
        }
        return this.rootView;
    }

    @Override
    protected final Object loadData() {
        super.loadData();
        // The response pairs an HTTP-style status in first with the app list in second.
        MutablePair response = (MutablePair) new RelatedSoftRequest().request(this.packageId, this.appId, 20);
        // Any status other than 200 yields null and leaves loaded false.
        if (((Integer) response.first).intValue() == 200) {
            this.loaded = true;
            return (List) response.second;
        }
        return null;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.hostActivity = getActivity();
    }

    @Override
    protected final void onLoaded(Object result) {
        super.onLoaded(result);
        List<AppBaseInfo> appList = (List) result;
        this.guessAdapter = new PagingAdapter(this.hostActivity.getApplicationContext(), new GuessItemBinder(this, (byte) 0), 20, R.layout.common_bucket_entry);
        this.guessAdapter.setItems(appList);
        this.guessGrid.setAdapter(this.guessAdapter);
        this.guessGrid.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Cleared here and in onLoaded(). onStop sets it so that onResume knows to refresh.
        this.paused = false;
        this.bucketHelper = ElrariaMarketApp.getInstance().getAppManagerBase().getNotifier();
        UpdateManager.getInstance().addListener(this);
    }

    @Override
    public final void onStart() {
        super.onStart();
        Bundle argument = this.hostActivity.getIntent().getExtras();
        if (argument != null) {
            this.appId = argument.getInt("aid", -1);
            this.packageId = argument.getInt("pkgid", -1);
        }
        // A missing aid gives -1 and no load. When there are no extras at all, appId keeps its
        // field default of 0, which is not -1, so tryLoad still runs.
        if (-1 != this.appId) {
            tryLoad();
        }
    }

    @Override
    public final void onLoaded() {
        refreshGuessList();
        this.paused = false;
    }

    @Override
    public final void onBeforeChange() {
    }

    @Override
    public final void onCountChanged(int i) {
    }

    @Override
    public final void onUpdatableCountChanged(int i) {
    }

    @Override
    public final void onFinished(int i) {
    }

    @Override
    public final boolean shouldLoad() {
        return false;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        UpdateManager.getInstance().removeListener(this);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Refreshes only after an onStop, so the first resume after creation skips the work.
        if (this.paused) {
            refreshGuessList();
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        this.paused = true;
    }
}
