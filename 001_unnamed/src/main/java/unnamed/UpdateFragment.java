/*
 * Shows the apps that have updates and drives the "update all" flow. refreshList reloads the
 * sections from AppListHelper and creates the adapter the first time there is data. It then
 * switches between the list and the empty view, and removed packages, changed apk ids, onResume,
 * the registered task's execute and download completions all lead to it. Update all queues a
 * download for each eligible row. Finished apks are installed at once, or with auto-install and su
 * they are installed one at a time through pendingInstalls, advanced by completions that reach the
 * state listener.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.elraria.nmarket.R;
import com.elraria.nmarket.application.ElrariaMarketApp;
import com.elraria.nmarket.assist.PackagesManager;
import com.elraria.nmarket.download.Download.DownloadState;
import com.elraria.nmarket.download.Download.DownloadType;
import com.elraria.nmarket.entity.UpdateAppInfo;
import com.elraria.nmarket.view.PinnedListView;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class UpdateFragment extends BaseFragment implements Task, View.OnClickListener, Completable, ContentCallback, FileChangeCallback {
    private DownloadHost downloadHost;
    UpdateListAdapter adapter;
    /**
     * Set to the application's image loader in onActivityCreated.
     */
    BitmapLoader statusListener;
    PackagesManager packagesManager;
    Context context;
    Bitmap defaultIcon;
    /**
     * Added as an app observer in onStart and passed to dispatchObserver in onStop. Its onComplete
     * increments pendingIndex and calls installNextPending.
     */
    private DownloadListener stateListener = new PageStateListener(this);
    private View fullLoadingView;
    private PinnedListView listView;
    private LinearLayout loadingView;
    private LinearLayout emptyView;
    Handler handler = new Handler();
    DataChangeListener refreshListener = new UpdateListRefreshListener(this);
    /**
     * Notes expansion state per package name, written by ExpandToggleListener.
     */
    Map expandStates = new HashMap();
    /**
     * Replaced with fresh sections on every refreshList call.
     */
    List updates;
    /**
     * Downloaded apks waiting for sequential auto-install, read in order through pendingIndex.
     */
    private List pendingInstalls;
    int pendingIndex = 0;

    /**
     * Starts only the install at pendingIndex. The next one begins when the state listener's
     * onComplete increments the index and calls back here. Nothing happens when the list is null
     * or empty, or when it is used up, for example 3 entries with index 3.
     */
    final void installNextPending() {
        if (this.pendingInstalls != null && this.pendingInstalls.size() > 0 && this.pendingIndex < this.pendingInstalls.size()) {
            UpdateAppInfo info = (UpdateAppInfo) this.pendingInstalls.get(this.pendingIndex);
            ShareHelper.installApkWithCheck(this.handler, this.context, info.packageName, info.archiveFilePath, info.apkName, info.apkID, info.signature, info.apkSize);
        }

    }

    @Override
    public final void onApkIdsChanged(int[] apkIds) {
        this.refreshList();
    }

    /**
     * Counts the adapter rows that isUpdatable accepts, and returns 0 before any adapter exists.
     */
    final int countUpdatable() {
        int start = 0;
        int count;
        if (this.adapter != null) {
            count = 0;
            for (int index = start; index < this.adapter.getCount(); ++index) {
                if (isUpdatable(this.adapter.getAppInfoAt(index))) {
                    ++count;
                }
            }

            return count;
        } else {
            return 0;
        }
    }

    public static UpdateFragment newInstance() {
        return new UpdateFragment();
    }

    // Looks up patch download info for entries that can be updated.
    static void lookUpPatch(UpdateAppInfo info) {
        // Only rows in UPDATE or IGNORED state are looked up. The installed version code and name
        // go to findMatchingAppInfo together with the server version, apk id and md5. A match
        // fills patchUrl and patchSize, and otherwise both stay as they were.
        if (info.state == DownloadState.UPDATE.ordinal() || info.state == DownloadState.IGNORED.ordinal()) {
            int installedVersionCode = PackageUtils.getInstalledVersionCode(info.packageName);
            String installedVersionName = PackageUtils.getInstalledVersionName(info.packageName);
            PackagesManager.LocalAppInfo localInfo = ElrariaMarketApp.getInstance().getPackagesManager().findMatchingAppInfo(info.packageName, installedVersionCode, info.versionCode, installedVersionName, info.versionName, info.apkID, info.serverMd5);
            if (localInfo != null) {
                info.patchUrl = localInfo.patchUrl;
                info.patchSize = localInfo.patchSize;
            }
        }
    }

    /**
     * Returns true at the first row that is an update and not ignored, without looking at download
     * state as isUpdatable does.
     */
    static boolean hasPendingUpdate(UpdateFragment fragment) {
        boolean found = false;
        if (fragment.adapter != null) {
            for (int index = 0; index < fragment.adapter.getCount(); ++index) {
                UpdateAppInfo info = fragment.adapter.getAppInfoAt(index);
                if (info.isUpdate && !info.isIgnored) {
                    return true;
                }
            }
            return found;
        }
        return found;
    }

    @Override
    public final void onDataChanged() {
    }

    /**
     * A row qualifies only if it is an update, is not ignored, and is not in SUCCESS, DOWNLOADING,
     * PAUSED or QUEUED state. Rows already in the download pipeline are therefore skipped.
     */
    private static boolean isUpdatable(UpdateAppInfo info) {
        return info.isUpdate && !info.isIgnored && DownloadState.SUCCESS.ordinal() != info.state && DownloadState.DOWNLOADING.ordinal() != info.state && DownloadState.PAUSED.ordinal() != info.state && DownloadState.QUEUED.ordinal() != info.state;
    }

    @Override
    public final void onPackageAdded(String packageName) {
    }

    /**
     * Counts rows in SUCCESS or PAUSED state, and returns 0 before any adapter exists. onCompleted
     * reads this together with countUpdatable.
     */
    final int countFinished() {
        int start = 0;
        int count;
        if (this.adapter != null) {
            count = 0;
            for (int index = start; index < this.adapter.getCount(); ++index) {
                UpdateAppInfo info = this.adapter.getAppInfoAt(index);
                if (info.state == DownloadState.SUCCESS.ordinal() || info.state == DownloadState.PAUSED.ordinal()) {
                    ++count;
                }
            }

            return count;
        } else {
            return 0;
        }
    }

    /**
     * An existing adapter is only notified. A new one is built from this fragment only when the
     * fresh sections are not empty, so an empty first load leaves the adapter null.
     */
    final void refreshList() {
        this.updates = AppListHelper.getUpdateSections(true);
        if (this.adapter != null) {
            this.adapter.notifyDataSetChanged();
        } else if (this.updates.size() > 0) {
            this.adapter = new UpdateListAdapter(this);
            this.listView.setAdapter(this.adapter);
        }

        // The loading view is hidden in both branches. The list shows when the adapter has rows,
        // and the empty view shows otherwise.
        if (this.adapter != null && this.adapter.getCount() != 0) {
            this.emptyView.setVisibility(View.GONE);
            this.loadingView.setVisibility(View.GONE);
            this.listView.setVisibility(View.VISIBLE);
        } else {
            this.emptyView.setVisibility(View.VISIBLE);
            this.loadingView.setVisibility(View.GONE);
            this.listView.setVisibility(View.GONE);
        }

    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The list and state views are found here, so refreshList depends on onCreateView having
        // run first.
        View view = inflater.inflate(R.layout.mg_section_layout, container, false);
        this.listView = (PinnedListView) view.findViewById(R.id.ls_section_composer);
        this.emptyView = (LinearLayout) view.findViewById(R.id.updatable_empty);
        this.fullLoadingView = view.findViewById(R.id.full_loading_view);
        this.loadingView = (LinearLayout) view.findViewById(R.id.updatable_load);
        return view;
    }

    @Override
    public final void execute() {
        this.refreshList();
    }

    @Override
    public final void onActivityCreated(Bundle savedInstanceState) {
        // Registers this fragment with the packages manager as observer and state listener and
        // with the download manager as a task. onDestroy removes all three.
        super.onActivityCreated(savedInstanceState);
        this.context = getActivity();
        this.packagesManager = ElrariaMarketApp.getInstance().getPackagesManager();
        this.downloadHost = ElrariaMarketApp.getInstance().getAppManagerBase();
        this.packagesManager.addObserver(this);
        this.packagesManager.addStateListener(this);
        this.statusListener = ElrariaMarketApp.getInstance().getImageLoader();
        this.defaultIcon = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.icon_default);
        ElrariaMarketApp.getInstance().getDownloadManager().addTask(this);
    }

    @Override
    public final void onPackageRemoved(String packageName) {
        this.refreshList();
    }

    @Override
    public final void onCompleted() {
        // The list is invalidated only when no row is updatable and none is in SUCCESS or PAUSED
        // state.
        if (this.countUpdatable() <= 0 && this.countFinished() <= 0) {
            this.listView.invalidate();
        }

    }

    @Override
    public final void onStart() {
        super.onStart();
        ElrariaMarketApp.getInstance().addObserver(this.stateListener);
    }

    @Override
    public final void onStop() {
        super.onStop();
        ElrariaMarketApp.getInstance().dispatchObserver(this.stateListener);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        this.packagesManager.removeObserver(this);
        this.packagesManager.removeStateListener(this);
        ElrariaMarketApp.getInstance().getDownloadManager().removeTask(this);
    }

    @Override
    public final void onResume() {
        super.onResume();
        this.refreshList();
        // The first visit shows a one-time reminder dialog. It also turns auto-download on and
        // clears the flag, so the dialog is not shown again.
        if (PrefKeys.firstEnterSoftUpdate.get().booleanValue()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle(R.string.remind);
            builder.setMessage(R.string.auto_download_update_package_in_wifi);
            builder.setPositiveButton(R.string.ok, new AutoUpdateOkListener(this));
            builder.setNegativeButton(R.string.to_setting, new SettingsDialogListener(this));
            builder.create().show();
            PrefKeys.autoDownloadUpdate.set(true);
            PrefKeys.firstEnterSoftUpdate.set(false);
        }

        // With the enterType extra set and no rows yet, a session refresh starts and the loading
        // view is shown. If rows exist, the loading view is hidden.
        if (getActivity().getIntent().getBooleanExtra("enterType", false)) {
            if (this.adapter != null && this.adapter.getCount() != 0) {
                this.loadingView.setVisibility(View.GONE);
            } else {
                SessionHelper.refreshSession();
                this.loadingView.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.updatable_empty:
                this.refreshList();
                break;
            case R.id.btn_update_all:
                // Sizes of rows that isUpdatable accepts are summed first, so apks of 5 and 7 give
                // 12. If checkDownloadSize rejects the total, the method returns without queuing
                // or installing anything.
                long totalSize = 0L;

                for (int index = 0; index < this.adapter.getCount(); ++index) {
                    if (isUpdatable(this.adapter.getAppInfoAt(index))) {
                        totalSize += this.adapter.getAppInfoAt(index).apkSize;
                    }
                }

                if (NetworkUtil.checkDownloadSize(totalSize)) {
                    // Each update-all builds a new list of pending installs.
                    this.pendingInstalls = new LinkedList<>();
                    if (this.adapter != null) {
                        FlurryEvents.logEvent("More_Update_All_Event", FlurryEvents.countParams(this.adapter.getCount()));
                        int count = this.adapter.getCount();

                        for (int index = 0; index < count; ++index) {
                            UpdateAppInfo info = this.adapter.getAppInfoAt(index);
                            Object wrapper;
                            Object request;
                            // Paused rows are included here too. A non-empty patchUrl selects the
                            // patch wrapper. New downloads use UPDATE with tag "update" and value
                            // 1, and paused rows use CONTINUE with value 0.
                            if (isUpdatable(info) || info.state == DownloadState.PAUSED.ordinal()) {
                                if (TextUtils.isEmpty(info.patchUrl)) {
                                    wrapper = info.extractApkWrapper();
                                } else {
                                    wrapper = info.extractPatchApkWrapper();
                                }

                                request = new DownloadItem(DownloadType.UPDATE, "update", 1, (ApkWrapper) wrapper);
                                if (info.state == DownloadState.PAUSED.ordinal()) {
                                    request = new DownloadItem(DownloadType.CONTINUE, "update", 0, (ApkWrapper) wrapper);
                                }

                                DownloadHost host = this.downloadHost;
                                Context hostContext = this.context;
                                host.addDownload((DownloadItem) request);
                                // Marking the row QUEUED makes isUpdatable reject it from now on.
                                info.state = DownloadState.QUEUED.ordinal();
                            }

                            // Rows that are downloaded, hold a valid apk and are not ignored get
                            // installed. They are queued for sequential install when auto-install
                            // is on and a su binary exists, and otherwise go straight to the
                            // installer.
                            if (info.state == DownloadState.SUCCESS.ordinal() && PackageUtils.isValidApk(info.archiveFilePath) && !info.isIgnored) {
                                if (PrefKeys.appAutoInstall.get().booleanValue() && RootUtils.hasSuBinary()) {
                                    this.pendingInstalls.add(info);
                                } else {
                                    PackageUtils.installApk(this.context, info.archiveFilePath);
                                }
                            }
                        }
                    }

                    // The list refresh is posted 100 ms later, while the first pending install
                    // starts at once.
                    this.handler.postDelayed(new UpdateListRefreshRunnable(this), 100L);
                    this.installNextPending();
                    break;
                }

                return;
            default:
                return;
        }

    }
}
